/*
 * Asks the user to confirm a backup, then opens a small status window and rebuilds the dict and
 * medical tables through an ODBC connection, filling each from a text file of word and meaning
 * pairs. The constructor is the gate and must finish before convertIt runs. convertIt drops and
 * recreates both tables, then loads UpdatedWordlist.txt into dict and medical_updated.txt into
 * medical in that order. Each file is split into tokens on '#', newline and tab and read two at a
 * time as word then meaning, and only word and meaning are stored.
 */
import java.awt.BorderLayout;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class Patch extends JFrame 
{
	JPanel contentPane;
	/**
	 * The text set here is the only status shown; nothing in this class changes it during loading.
	 */
	JTextArea status = new JTextArea("Converting database");
 	
	Patch(){
		
		int choice = JOptionPane.showConfirmDialog(this,"Note: This patch will only affect the standard dictionary and medical dictionary. It will not alter your personal dictionary!\n\nPlease back up your existing dictionary file before applying this patch.\nIf this patch fails for any unforseen reason, you might lose your wordlist.\nHave you backed up your wordlist\n (Usually C:\\Program Files\\Homemade Dictionary\\dict.mdb) file?\n");
		// showConfirmDialog returns YES_OPTION only for Yes; No, Cancel or closing the dialog all end
		// the program with status 500 before any table is touched.
		if(choice != JOptionPane.YES_OPTION){
			JOptionPane.showMessageDialog(this,"Please back up your dictionary file.\n The patch was not applied and the program will now exit");
			System.exit(500);
		}
		contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout(5,5));
		contentPane.add(status, BorderLayout.CENTER);
		setVisible(true);
		setSize(400,300);
		setLocation(200,100);
		// Closing the window while rows are being inserted ends the whole JVM, which leaves the
		// load unfinished.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	public static void main(String[] args)
	{
		new Patch().convertIt();
	}

	private void convertIt()
	{
		try{
			
			String dbase = "dict"; //odbc name
			String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
			String connection = "jdbc:odbc:" + dbase;
			 
			
			// Registers the JDBC-ODBC bridge driver; if the class is absent, the
			// ClassNotFoundException handler below reports it and nothing is changed.
			Class.forName(driver);
			
			Connection con = DriverManager.getConnection(connection,"DB_USER", "DB_PASSWORD"); 
       		Statement stmt = con.createStatement();
			// Each DROP has its own try, so a missing table is still created; if a CREATE fails the
			// message is shown but loading still goes on against whatever tables exist.
			try{
			try{
			stmt.executeUpdate("DROP TABLE dict"); 
			}
			catch(SQLException e){}
			// Both tables have word as primary key; the inserts below always leave foreign NULL.
			stmt.executeUpdate("CREATE TABLE dict (\"word\" text PRIMARY KEY, \"meaning\" text,\"foreign\" text )");
			try{
			stmt.executeUpdate("DROP TABLE medical"); 
			}
			catch(SQLException e){}
			stmt.executeUpdate("CREATE TABLE medical (\"word\" text PRIMARY KEY, \"meaning\" text,\"foreign\" text )");
			}
			catch(SQLException e){
				JOptionPane.showMessageDialog(this,"Error applying the patch");
			}

		   
			FileInputStream fis = new FileInputStream("UpdatedWordlist.txt");
			byte[] bytes = new byte[fis.available()];
			fis.read(bytes);
			// The whole file is decoded at once with the platform default charset before
			// tokenizing.
			String content = new String(bytes);
			fis.close();
		
			JOptionPane.showMessageDialog(this,"Please wait while loading the database from file ......\n\tIt may take upto 3-4 minutes on a slow machine ...\n There are about 5800 words ;-)Click OK to Begin");
		
			// With returnDelims false, delimiters are never returned and runs of them collapse, so
			// blank lines yield no tokens.
			StringTokenizer st = new StringTokenizer(content,"#\n\t",false);
		
			PreparedStatement insertDict = con.prepareStatement("INSERT INTO dict VALUES(?, ?, NULL )");
			while(st.hasMoreTokens())
			{
				// Tokens are taken in pairs, so a word with no following token makes nextToken
				// throw NoSuchElementException; that handler ends loading with the table only
				// partly filled.
				String word = st.nextToken();
				
				// For the line "apple#a fruit\r\n", word is "apple" and meaning is "a fruit\r",
				// because carriage return is not a delimiter; cutting the last character gives "a
				// fruit".
				String meaning = st.nextToken();
	
				
				word = word.trim();
	
				// drop the last character of the meaning (line terminator left by the tokenizer)
				meaning = meaning.substring(0,meaning.length()-1);
	
				meaning = meaning.trim();
	
				// A failed insert, for example a repeated word hitting the primary key, is ignored
				// and the loop moves to the next pair.
				try{
					insertDict.setString(1, word);
					insertDict.setString(2, meaning);
					insertDict.executeUpdate();
				}	
				catch(SQLException e){}
			}	
			insertDict.close();
			// Shown once the loop ends, however many rows were skipped.
			JOptionPane.showMessageDialog(this,"Congrats !! Standard dictionary successfully updated");

				// The medical file is read only after dict has finished loading, and it is parsed
				// with the same token rules.
				FileInputStream fis1 = new FileInputStream("medical_updated.txt");
				byte[] bytes1 = new byte[fis1.available()];
				fis1.read(bytes1);
				String content1 = new String(bytes1);
				fis1.close();
			
			JOptionPane.showMessageDialog(this,"Please wait while loading the Medical Dictionary\nClick OK to Begin");
		
			StringTokenizer st1 = new StringTokenizer(content1,"#\n\t",false);
	
			PreparedStatement insertMedical = con.prepareStatement("INSERT INTO medical VALUES(?, ?, NULL )");
			while(st1.hasMoreTokens())
			{
				String word = st1.nextToken();
				String meaning = st1.nextToken();
	
				word = word.trim();
	
				meaning = meaning.substring(0,meaning.length()-1);
	
				meaning = meaning.trim();

				try{
					insertMedical.setString(1, word);
					insertMedical.setString(2, meaning);
					insertMedical.executeUpdate();
				}	
				catch(SQLException e){}
			}	
			insertMedical.close();
			JOptionPane.showMessageDialog(this,"Congrats !! medical dictionary successfully loaded");

			
			stmt.close();
			con.close();
			dispose();
		}
		catch(NoSuchElementException nsee){
				JOptionPane.showMessageDialog(this,"some error occured while parsing text file\nprobably corrupted : "+nsee);
		}   
		catch(IOException ioe){
			JOptionPane.showMessageDialog(this,"some error reading text file\nCheck if file exists : "+ioe);
		}
		catch (ClassNotFoundException e) {
			JOptionPane.showMessageDialog(this,"Error loading DBMS driver : "+e);
		} 
		catch (SQLException e) {
			JOptionPane.showMessageDialog(this,"SQL error occured : "+e);
		} catch (Exception see) {
		       JOptionPane.showMessageDialog(this,"Some error occured : "+see);
		}
		
	// Runs after success and after every caught exception, closing the status window in both
	// cases.
	dispose();
	}
}
