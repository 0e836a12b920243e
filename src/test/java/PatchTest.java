/*
 * Tests drive the patch end to end. Run builds a database and word list files in a new temp
 * folder, then launches a child JVM that answers the backup question with the given option. It
 * waits up to a minute and stores the exit status and the captured output in fields. Rows then
 * reads a table back through connect, which opens that folder's dict.db, so both must be called
 * only after run has set folder.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

import org.junit.Test;

// Each run starts Patch in a child JVM, through AnswerDialogs, in a fresh folder that holds its own
// dict.db (both tables with one old row) and its own word lists.
public class PatchTest
{
	/**
	 * Set by each call to run; a second run in one test replaces all three, and later rows calls
	 * read the newer folder.
	 */
	private Path folder;
	private String messages;
	private int status;

	private void run(int answer, String wordlist, String medical) throws Exception
	{
		folder = Files.createTempDirectory("patch");
		try(Connection con = connect())
		{
			for(String table : new String[] {"dict", "medical"})
			{
				// The column name is quoted because FOREIGN is an SQL keyword.
				con.createStatement().executeUpdate("CREATE TABLE " + table + " (word text PRIMARY KEY, meaning text, \"foreign\" text)");
				PreparedStatement insert = con.prepareStatement("INSERT INTO " + table + " VALUES(?, ?, NULL)");
				insert.setString(1, "old");
				insert.setString(2, "kept");
				insert.executeUpdate();
			}
		}
		Files.writeString(folder.resolve("UpdatedWordlist.txt"), wordlist);
		if(medical != null)
			Files.writeString(folder.resolve("medical_updated.txt"), medical);
		File out = folder.resolve("messages").toFile();
		// Reusing this JVM's java binary and class path lets the child find AnswerDialogs and the
		// drivers, and merging stderr keeps any stack trace in the messages file.
		Process patch = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"-cp", System.getProperty("java.class.path"), "AnswerDialogs", String.valueOf(answer))
			.directory(folder.toFile()).redirectErrorStream(true).redirectOutput(out).start();
		boolean ended = patch.waitFor(60, TimeUnit.SECONDS);
		patch.destroyForcibly();
		// Checked before exitValue, which throws while the process is still running.
		assertTrue("Patch did not end", ended);
		status = patch.exitValue();
		messages = Files.readString(out.toPath());
	}

	private Connection connect() throws Exception
	{
		return DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("dict.db"));
	}

	private String rows(String table) throws Exception
	{
		StringBuilder rows = new StringBuilder();
		try(Connection con = connect(); ResultSet rs = con.createStatement().executeQuery("SELECT * FROM " + table + " ORDER BY word"))
		{
			while(rs.next())
				rows.append(rs.getString(1) + "=" + rs.getString(2) + "/" + rs.getString(3) + ";");
		}
		return rows.toString();
	}

	@Test
	public void decliningExitsAndLeavesTablesAlone() throws Exception
	{
		run(JOptionPane.NO_OPTION, "apple#fruit\r\n", "aorta#artery\r\n");
		assertEquals(244, status);
		assertTrue(messages, messages.contains("The patch was not applied"));
		assertEquals("old=kept/null;", rows("dict"));
		assertEquals("old=kept/null;", rows("medical"));
	}

	@Test
	public void applyingReplacesBothTablesWithTheirLists() throws Exception
	{
		// Expected rows show trimming (" apple # fruit " gives apple=fruit), the first of two
		// duplicate words winning, and the old row removed.
		run(JOptionPane.YES_OPTION, "pear#green fruit\r\n apple # fruit \r\npear#again\r\n", "aorta #main artery \r\n");
		assertEquals(messages, 0, status);
		assertTrue(messages, messages.contains("Standard dictionary successfully updated"));
		assertTrue(messages, messages.contains("medical dictionary successfully loaded"));
		assertEquals("apple=fruit/null;pear=green fruit/null;", rows("dict"));
		assertEquals("aorta=main artery/null;", rows("medical"));
	}

	@Test
	public void errorsInTheListsAreReported() throws Exception
	{
		// With no medical file, the standard table is still replaced.
		run(JOptionPane.YES_OPTION, "apple#fruit\r\n", null);
		assertTrue(messages, messages.contains("Check if file exists"));
		assertEquals("apple=fruit/null;", rows("dict"));

		// A line without '#' is what makes the list count as corrupted.
		run(JOptionPane.YES_OPTION, "apple#fruit\r\npear\r\n", "aorta#artery\r\n");
		assertTrue(messages, messages.contains("probably corrupted"));
	}
}
