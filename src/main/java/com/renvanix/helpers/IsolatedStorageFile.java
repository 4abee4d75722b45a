package com.renvanix.helpers;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * class to save application data
 * to storage folder
 *
 */
public class IsolatedStorageFile {
	
	/**
	 * check if external storage is available for writing
	 */
	public static boolean isExternalStorageWritable() {
	    // Only a fully mounted volume counts as writable; a read-only mount returns false here.
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}

	/**
	 * check if external storage is available to at least read
	 */
	public static boolean isExternalStorageReadable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state) ||
	        Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * mkdirs also returns false when the folder already exists, so this logs on every later call.
	 * The File is returned either way, and callers cannot tell whether it exists.
	 */
	public static File getStoragePath(String folderType, String folderName) {
		File file = new File(Environment.getExternalStoragePublicDirectory(folderType), folderName);
		if (!file.mkdirs()) {
			Log.d("FTP", "EXC: " + "Directory " + folderName + " not created");
	    }
		return file;
	}
	
	public static boolean fileExists(File file) {
		boolean retVal = true;
		
		// A null file counts as not existing instead of throwing.
		if(file == null)
			retVal = false;
		else
			retVal = file.exists();		
		
		return retVal;
	}
	
	public static boolean fileExists(File path, String dataFile) {
		File file = new File(path, dataFile);
		
		return fileExists(file); 
	}
	
	/**
	 * function to read data from file
	 */
	public static byte[] readBytesFromFile(File file) {
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		
		try {			
			//create output stream to read to
			byte[] buf = new byte[4096];
			bos = new ByteArrayOutputStream();
			
			in = new FileInputStream(file);
		    
		    //read bytes from input file stream
		    int len;
		    // A read may return fewer bytes than the buffer holds, so only len bytes are copied.
		    // The loop ends only when read returns -1.
		    while ((len = in.read(buf)) != -1) {        
		    	bos.write(buf, 0, len);
		    }
		} catch (Exception ex) {            
			System.out.println(ex.getMessage());
			//no data is returned on error
			bos = null;
        } finally {  
        	if (bos != null) {
        		try {
        			bos.close();
        		} catch (IOException ex) {        		
        		}        		
			}	
        	if (in != null) {
        		try {
        			in.close();
        		} catch (IOException ex) {        		
        		}        		
			}        
        }
		
		// Null means the read failed, and partial data is discarded. An empty file gives an empty
		// array, not null.
		return bos != null ? bos.toByteArray() : null;
	}
	
	@SuppressWarnings("unused")
	private static void showBuffer(char[] buffer) {
		String hex = new String(buffer);
		System.out.println(hex);
		
		System.out.println(charsToBytes(buffer));
	}
	
	/**
	 * function to read data from file in string format
	 */
	public static byte[] readBytesFromStringFile(File file) {
		InputStream in = null;
		ByteArrayOutputStream bos = null;
		
		try {	
			//create buffer for data to read from file
			char[] buffer = new char[8];
			// The file holds two hex characters per byte. An odd count in one read drops the last
			// character, so 8 chars give 4 bytes and 5 chars give 2.
			bos = new ByteArrayOutputStream();
			
			//open file to read
			in = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));

			//read all file to buffer
			while (true) {
				//read buffer
				int size = reader.read(buffer);
				
				//if end of file
				if (size == -1)
					break;
				
				//read string characters and transfer them to byte array
				byte[] bytes = stringToBytes(new String(buffer, 0, size / 2 * 2));
				
				//write array to output stream
				bos.write(bytes, 0, size / 2);
			}
		} catch (Exception ex) {            
			// Non-hex characters also end up here through parseInt, so the whole result becomes
			// null.
			System.out.println(ex.getMessage());
			//no data is returned on error
			bos = null;
        } finally {  
        	if (bos != null) {
        		try {
        			bos.close();
        		} catch (IOException ex) {        		
        		}        		
			}	
        	if (in != null) {
        		try {
        			in.close();
        		} catch (IOException ex) {        		
        		}        		
			}        
        }
		
		return bos != null ? bos.toByteArray() : null;
	}
	
	/**
	 * function to read data from file
	 */
	public static String readStringFromStringFile(File file) {
		
		BufferedReader reader = null;
		String retVal = "";
		String line;
		
		try {
			reader = new BufferedReader(new FileReader(file));
			
			// readLine strips line ends, so "AB\nCD" becomes "ABCD".
			while ((line = reader.readLine()) != null) {
				retVal += line;
			}
		} catch (Exception ex) {            
			System.out.println(ex.getMessage());
        } finally {  
        	if (reader != null) {
        		try {
        			reader.close();
        		} catch (IOException ex) {        		
        		}        		
			}	
        }


		// A missing file gives "". A failure partway through returns the text read so far.
		return retVal;
	}
	
	/**
	 * function to read data from file
	 */
	public static String readBufferFromStringFile(File file, int offset, int lenghtToRead) {
		
		BufferedReader reader = null;
		String retVal = "";
		
		
		try {
			reader = new BufferedReader(new FileReader(file));
			
			char[] buffer = new char[lenghtToRead];
			// offset and lenghtToRead count characters, not bytes. A negative length throws, is
			// caught, and gives "".
			reader.skip(offset);
			int size = reader.read(buffer, 0, lenghtToRead);
		
			// read may return fewer than lenghtToRead characters, and only those are kept. Past
			// end of file the result is "".
			if(size != -1)
				retVal = String.valueOf(buffer, 0, size);
		} catch (Exception ex) {            
			Log.d("FTP", "EXC: " + ex.getMessage());
			ex.printStackTrace();
        } finally {  
        	if (reader != null) {
        		try {
        			reader.close();
        		} catch (IOException ex) {        		
        		}        		
			}	
        }


		return retVal;
	}
	
	/**
	 * function save data to the file - in raw format
	 */
	public static boolean saveBytesToFile(File file, byte[] data) {
		FileOutputStream out = null;		
		boolean retVal = true;
		
		try {			
	        // This replaces any existing content. Any failure, including null data, returns false.
	        out = new FileOutputStream(file);
	        out.write(data);	        
	    } catch (Exception ex) {
	    	retVal = false;
	    	System.out.println("ERROR: " + ex.getMessage());
	    } finally {
	        if (out != null) {
	            try {
	                out.close();
	            } catch (Exception ex) {	            	
	            }
	        }
	    }
		
		return retVal;
	}
	
	/**
	 * function save data to the file - in text format
	 */
	public static boolean saveBytesToStringFile(File file, byte[] data) {
		FileOutputStream out = null;		
		boolean retVal = true;
		
		try {			
	        out = new FileOutputStream(file);
	        
	        for (int i = 0; i < data.length; i++) {
				// Each byte becomes two uppercase hex characters, so -1 gives "FF".
				// readBytesFromStringFile reads this format back.
				out.write(byteToString(data[i]).getBytes());
				out.flush();
			}
	    } catch (Exception ex) {
	    	retVal = false;
	    	System.out.println("ERROR: " + ex.getMessage());
	    } finally {
	        if (out != null) {
	            try {
	                out.close();
	            } catch (Exception ex) {	            	
	            }
	        }
	    }
		
		return retVal;
	}
	
	/**
	 * function append string data to the file
	 */
	public static boolean appendDataToStringFile(File file, String data) {
		return saveDataToStringFile(file, data, true);
	}
	
	/**
	 * function save string data to the file
	 */
	public static boolean saveDataToStringFile(File file, String data) {
		return saveDataToStringFile(file, data, false);
	}
	
	public static boolean saveDataToStringFile(File file, String data, boolean append) {
		BufferedWriter bw = null;
		boolean retVal = true;
		
		try
		{
			// With append false the file is truncated first.
			bw = new BufferedWriter(new FileWriter(file, append));
			bw.write(data);
			bw.close();
		} catch (Exception ex) {
			retVal = false;
		}
		
		return retVal;
	}
	
	/**
	 * function to delete file
	 */
	
	public static boolean deleteFile(File file) {
		boolean retVal = false;
		try {
			// This returns false when the file is absent or cannot be removed. A null file is
			// caught and also gives false.
			retVal = file.delete();
		}
		catch (Exception ex) {}
		
		return retVal;
	}
	
	private static String byteToString(byte b){
		// A negative byte is formatted unsigned, so 10 gives "0A" and -16 gives "F0".
		return String.format ("%02X", b);
	}
	
	private static byte[] charsToBytes(char[] charArr) {
		return stringToBytes(new String(charArr));
	}
	
	private static byte[] stringToBytes(String str) {
	    // The string length must be even. With an odd length the last substring call throws.
	    byte[] arr = new byte[str.length()/2];

	    for (int ind = 0; ind<str.length(); ind+=2) {  
	    	arr[ind/2] = (byte) Integer.parseInt(str.substring(ind, ind+2), 16);
	    }    
	    return arr;
	}
	
}
