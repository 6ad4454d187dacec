/*
 * Keeps app data under the application's private files directory current: it fetches a version
 * string and data files over HTTP, packs and unpacks zip archives, and copies, moves and deletes
 * files there. Nearly every name argument is a path relative to the files directory and goes
 * through getFilePath, except the zip destination and source list, the copy destination, and both
 * moveFile paths, which are used as given. Long operations report progress through an optional
 * Handler by sending empty messages whose what value is a percentage: 0 first, each new value as
 * it changes, then 100 once the work ends, whether it succeeded or failed. Failures are printed
 * and turned into a false or null return rather than thrown.
 */
package com.solribex.arlim.smartbrain.DownloadManager;

import android.os.Handler;

import com.solribex.arlim.smartbrain.Application.BgApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BgDownloadManager {
	
	/**
	 * Both timeouts are in milliseconds, as HttpURLConnection expects: five seconds to connect and
	 * ten seconds per read.
	 */
	public static final int CONNECTION_TIMEOUT_VALUE 	= 5 * 1000;
	public static final int READ_TIMEOUT_VALUE 			= 10 * 1000;
	public static final String VERSION_FILE_NAME		= "version.txt";	// beside the data files on the server, e.g. http://www.maker.example/cb_data/version.txt
	
	/**
	 * Joins the name onto the files directory with a slash, so "a/b.txt" becomes
	 * "<filesDir>/a/b.txt"; a leading slash in the name would give a doubled separator.
	 */
	public static String getFilePath(String strFileName) {
		return BgApplication.getInstance().getFilesDir() + "/" + strFileName;
	}
	
	/**
	 * Expects an absolute path and creates each missing folder from the root down. The last
	 * segment counts as a file and is skipped only when it contains a dot, so "/d/x/b.txt" creates
	 * /d and /d/x, while "/d/x/sub" also creates /d/x/sub.
	 */
	public static void makeDirectory(String strFileName) {
		String[] strToken = strFileName.split("/");
		int iCount = strToken.length;

		if (strToken[iCount-1].contains(".") == true) iCount -= 1;
		

		if (iCount > 0) {
			StringBuffer strPath = new StringBuffer();
			for (int n=0; n<iCount; n++) {
				// Empty tokens come from the leading slash or doubled slashes and are skipped so
				// the rebuilt path has no empty segments.
				if (strToken[n].length() > 0) {
					strPath.append("/" + strToken[n]);
					
					if ((new File(strPath.toString())).exists() == false) {
						(new File(strPath.toString())).mkdir();
					}
				}
			}
		}
	}
	
	/**
	 * Deletes the files in the tree but leaves every folder, including nested ones, in place.
	 */
	public static void removeAllFiles(String strFileName) {
		File fileCurrent = new File(strFileName);
		
		if (fileCurrent.exists() == false) return;
		if (fileCurrent.listFiles().length <= 0) return;
		
		File[] files = fileCurrent.listFiles();

		for (File file : files) { 
	           if (file.isDirectory()) {
	        		removeAllFiles(file.getAbsolutePath());
	           } 
	           else {
	        	   file.delete();
	           } 
	     } 
	}
	
	/**
	 * The name is resolved under the files directory, and the boolean from delete is ignored, so a
	 * missing file passes silently.
	 */
	public static void deleteFile(String strFileName) {
		try {
			(new File(getFilePath(strFileName))).delete();
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public static boolean isFileExist(String strFileName) {
		File file = new File(getFilePath(strFileName));

		return file.exists();
	}
	
	/**
	 * Compares canonical paths, which resolve ".." and symbolic links, so an entry such as "../x"
	 * resolves outside the files directory and yields false.
	 */
	private static boolean isInsideFilesDir(String strFileName) throws IOException {
		String strBase = BgApplication.getInstance().getFilesDir().getCanonicalPath();
		String strTarget = new File(getFilePath(strFileName)).getCanonicalPath();

		return strTarget.equals(strBase) || strTarget.startsWith(strBase + File.separator);
	}
	
	/**
	 * Tolerates null so finally blocks can pass streams that were never opened; the streams used
	 * here may already have been closed in the try block.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		}
		catch (IOException exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * A file that does not exist adds zero because File.length returns 0 for it; the floor of 1
	 * keeps the caller's percentage division from dividing by zero.
	 */
	private static long getTotalLength(String[] strFileNames) {
		long lTotal = 0;
		for (String strFileName : strFileNames) {
			lTotal += new File(strFileName).length();
		}
		return lTotal > 0 ? lTotal : 1;
	}
	
	/**
	 * Counts only the entries that unzipFile writes, skipping directories and ".idx" files, so the
	 * extraction percentage can reach 100. Any read failure leaves the count at whatever was
	 * reached, possibly 0.
	 */
	public static int getZipFileCount(String strSrcZipFile) {
		int iCount = 0;
		ZipInputStream zis = null;

		try {
			InputStream is 			= new FileInputStream(new File(getFilePath(strSrcZipFile)));
			zis 					= new ZipInputStream(is);
			ZipEntry ze 			= zis.getNextEntry();
			
			while(ze != null) {
				if (ze.isDirectory() == false) {
					if (ze.getName().endsWith(".idx") == false) {
						iCount++;
					}
				}
				ze = zis.getNextEntry();
			}
			
			zis.closeEntry();
			zis.close();
        } 
		catch(Exception exception) {
			exception.printStackTrace();
		}
		finally {
			closeQuietly(zis);
		}
		
		return iCount;
	}
	
	/**
	 * Entries are written to their own paths under the files directory; strDestUnzipFolder is only
	 * cleared of files beforehand, and an empty string skips the clearing. The source archive is
	 * deleted only after every entry has been extracted.
	 */
	public static boolean unzipFile(String strSrcZipFile, String strDestUnzipFolder, Handler hProgress) {
		boolean bResult = false;
		byte buffer[] 	= new byte[1024];
		int iIndex = 0;
		int iCurrent = 0;
		ZipInputStream zis = null;
		FileOutputStream fos = null;

		try {
			if (hProgress != null) {
				hProgress.sendEmptyMessage(0);
			}

			if (strDestUnzipFolder.length() > 0) {
				BgDownloadManager.removeAllFiles(BgDownloadManager.getFilePath(strDestUnzipFolder));
			}
			
			int iCount 				= BgDownloadManager.getZipFileCount(strSrcZipFile);
			InputStream fis 		= new FileInputStream(new File(BgDownloadManager.getFilePath(strSrcZipFile)));
			zis 					= new ZipInputStream(fis);
			ZipEntry ze 			= zis.getNextEntry();

			while(ze != null) {
				String strFileName = ze.getName();
				// Checked before any folder or file is created, so an entry that escapes the files
				// directory aborts the whole extraction and the method returns false.
				if (isInsideFilesDir(strFileName) == false) {
					throw new IOException("Zip entry outside of target directory: " + strFileName);
				}
				BgDownloadManager.makeDirectory(BgDownloadManager.getFilePath(strFileName));

				if (ze.isDirectory() == false) {
					if (strFileName.endsWith(".idx") == false) {
						
						fos = new FileOutputStream(new File(BgDownloadManager.getFilePath(strFileName)));

						int len = 0;

						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}

						fos.close();
						
						iCurrent += 1;
						// The percentage follows counted files, not bytes: with four counted files
						// the Handler receives 25, 50, 75 and 100.
						int iPercent = iCurrent * 100 / iCount;

						if (iIndex != iPercent) {
							iIndex = iPercent;
							
							if (hProgress != null) {
								hProgress.sendEmptyMessage(iIndex);
							}
						}
					}
				}
				
				ze = zis.getNextEntry();
			}
			
			zis.closeEntry();
			zis.close();

			deleteFile(strSrcZipFile);

			bResult = true;
        } 
		catch(Exception exception) {
			exception.printStackTrace();
		}
		finally {
			closeQuietly(fos);
			closeQuietly(zis);
		}

		if (hProgress != null) {
			hProgress.sendEmptyMessage(100);
		}
		
		return bResult;
	}
	
	public BgDownloadManager() {
	}
	
    /**
     * Entries are named by the text after each source path's last slash, so two sources with the
     * same file name give a duplicate entry, which ZipOutputStream rejects with an IOException
     * that makes the result false. iBufferSize must be positive, since BufferedInputStream throws
     * an unchecked exception for zero or less.
     */
    public static boolean zipFile(int iBufferSize, String[] strSrcZipFile, File destZipFile, Handler hProgress) {
    	boolean bResult = true;
		int iCurrent  	= 0;
		int iIndex 		= 0;
		FileInputStream fis = null;
		ZipOutputStream out = null;
    	
        try  {
			if (hProgress != null) {
				hProgress.sendEmptyMessage(0);
			}

            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destZipFile)));
            byte[] data = new byte[iBufferSize];
			long iMaxCount = getTotalLength(strSrcZipFile);

            for(int n=0; n<strSrcZipFile.length; n++) {
				
                fis = new FileInputStream(strSrcZipFile[n]);
                BufferedInputStream origin = new BufferedInputStream(fis, iBufferSize);
                
                ZipEntry entry = new ZipEntry(strSrcZipFile[n].substring(strSrcZipFile[n].lastIndexOf("/") + 1));

                out.putNextEntry(entry);

                int count;
                while((count = origin.read(data, 0, iBufferSize)) != -1) {
                	iCurrent += count;
                    out.write(data, 0, count);
					
					// Progress is by bytes across all sources: with 2000 bytes in total, 500 bytes
					// written gives 25. The long multiply keeps iCurrent * 100 from overflowing
					// int.
					int iPercent = (int) (iCurrent * 100L / iMaxCount);

					if (iIndex != iPercent) {
						iIndex = iPercent;

						if (hProgress != null) {
							hProgress.sendEmptyMessage(iIndex);
						}
					}
                }
                fis.close();
            }
            // Closing the ZipOutputStream finishes the archive by writing its central directory,
            // so the file is only a complete zip after this call.
            out.close();
        }
        catch (FileNotFoundException fex) {
        	bResult = false;
        	fex.printStackTrace();
        } 
        catch (IOException ioex) {
        	bResult = false;
        	ioex.printStackTrace();
        }
        finally {
        	closeQuietly(fis);
        	closeQuietly(out);
        }

		if (hProgress != null) {
			hProgress.sendEmptyMessage(100);
		}

        return bResult;
    }
    
	/**
	 * Every entry is written to the same destination file, each one replacing the last, so the
	 * file ends up holding the final entry's bytes.
	 */
	public static boolean unzipFile(File strSrcUnzipFile, String strDestUnzipFile) {
    	boolean bResult = true;
    	byte buf[] = new byte[1024];
    	
        try {
            ZipInputStream zipinputstream = new ZipInputStream(new FileInputStream(strSrcUnzipFile));
            ZipEntry zipentry = zipinputstream.getNextEntry();

            while(zipentry != null) { 
            	FileOutputStream fileoutputstream = new FileOutputStream(new File(strDestUnzipFile));
                
                int n;
                while( (n = zipinputstream.read(buf)) != -1 ) {
                	fileoutputstream.write(buf, 0, n);
                }
                zipinputstream.closeEntry();
                
                fileoutputstream.close();

                zipentry = zipinputstream.getNextEntry();
            }
            zipinputstream.close();
        }
        catch(FileNotFoundException fex) {
        	bResult = false;
        	fex.printStackTrace();
        } 
        catch (IOException ioex) {
        	bResult = false;
        	ioex.printStackTrace();
        }
        return bResult;
    }

	/**
	 * The source is resolved under the files directory but the destination path is used as given;
	 * a missing source returns false without opening anything.
	 */
	public static boolean copyFile(String strSrcFileName, String strDestFileName) {
    	byte buf[] = new byte[1024];
		boolean bResult = false;

		boolean isFileExist = isFileExist(strSrcFileName);
		FileInputStream inputstream = null;
		FileOutputStream fileoutputstream = null;
		
        try {
			if (isFileExist == true) {
				inputstream = new FileInputStream(BgDownloadManager.getFilePath(strSrcFileName));
				fileoutputstream = new FileOutputStream(strDestFileName);

				int n;
				while ( (n = inputstream.read(buf)) != -1 ) {
					fileoutputstream.write(buf, 0, n);
				}

				fileoutputstream.close();
				inputstream.close();

				bResult = true;
			}
        }
        catch (IOException e) {
			bResult = false;
			e.printStackTrace();
		}
        finally {
			closeQuietly(fileoutputstream);
			closeQuietly(inputstream);
		}
        
        return bResult;
	}

	/**
	 * Both paths are opened as given, but deleteFile resolves the source name under the files
	 * directory, so the source is removed only when that resolved path names it.
	 */
	public static boolean moveFile(String strSrcFileName, String strDestFileName) {
    	byte buf[] = new byte[1024];
		boolean bResult = false;
    	
        try {
            FileInputStream inputstream = new FileInputStream(strSrcFileName);
            FileOutputStream fileoutputstream = new FileOutputStream(strDestFileName);


            int n;
            while ( (n = inputstream.read(buf)) != -1 ) {
            	fileoutputstream.write(buf, 0, n);
            }

            fileoutputstream.close();
            inputstream.close();

            bResult = true;

			BgDownloadManager.deleteFile(strSrcFileName);
        }
        catch (IOException e) {
			bResult = false;
			e.printStackTrace();
		}
        
        return bResult;
	}
    
    /**
     * Reads exactly the reported content length and decodes the bytes with the platform default
     * charset; a missing or zero length, or any failure, returns null.
     */
    public static String getVersionFromServer(String strFileName) {
    	String strVersion = null;
    	HttpURLConnection	connection	= null;
    	
    	try {
			URL url 			= new URL(strFileName);
			connection 			= (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(CONNECTION_TIMEOUT_VALUE);
			connection.setReadTimeout(READ_TIMEOUT_VALUE);

			int totalSize 		= connection.getContentLength();
			if (totalSize > 0) {
				byte buffer[] 	= new byte[totalSize];

				InputStream is 	= connection.getInputStream();
				int iRead = 0;
				int len;
				// A single read may return fewer bytes than asked, so the loop keeps reading until
				// the buffer is full or the stream ends.
				while (iRead < totalSize && (len = is.read(buffer, iRead, totalSize - iRead)) > 0) {
					iRead += len;
				}
				strVersion 		= new String(buffer, 0, iRead);
			}
			
			connection.disconnect();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

    	return strVersion;
    }

    /**
     * The destination name is relative to the files directory, and any existing file there is
     * removed before writing. On an exception the partly written file is deleted and false is
     * returned.
     */
    public static boolean getDataFromServer(String strFileURL, String strDestFileName, Handler hProgress) {
    	boolean bResult 				= false;
    	
    	HttpURLConnection connection 	= null;
    	InputStream is 					= null;
    	BufferedOutputStream bos 		= null;
    	
    	try {
			URL url 					= new URL(strFileURL);
			connection 					= (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(CONNECTION_TIMEOUT_VALUE);
			connection.setReadTimeout(READ_TIMEOUT_VALUE);
            
			connection.connect();
			
			int iCurrentSize 			= 0;
			int iTotalSize 				= connection.getContentLength();
			
			// No length reported by the server: fall back to the known sizes of the data files
			if (iTotalSize < 0) {
				if (strFileURL.equals("http://www.maker.example/cb_data/cb_data_02.dat") == true
						|| strFileURL.equals("http://www.maker.example/cb_data_t/cb_data_02.dat") == true
						|| strFileURL.equals("http://www.maker.example/cb_data_k/cb_data_02.dat") == true) {
					iTotalSize = 1419136;		
				}
				else if (strFileURL.equals("http://www.maker.example/pinfo/320x176/pinfo.zip") == true) {
					iTotalSize = 3130155;
				}
				else if (strFileURL.equals("http://www.maker.example/cb_data/cb_phot_02.dat") == true
						|| strFileURL.equals("http://www.maker.example/cb_data_t/cb_phot_02.dat") == true
						|| strFileURL.equals("http://www.maker.example/cb_data_k/cb_phot_02.dat") == true) {
					iTotalSize = 6869381;
				}
				else {
					// A size of 1 keeps the percentage division from dividing by zero when the
					// length is unknown.
					iTotalSize = 1;
				}
			}

			int iIndex = 0;

			if (hProgress != null) {
				hProgress.sendEmptyMessage(0);
			}
			
			is 							= connection.getInputStream();
			
			deleteFile(strDestFileName);
			
			FileOutputStream fos 		= new FileOutputStream(new File(getFilePath(strDestFileName)));
			bos 						= new BufferedOutputStream(fos);
			
			byte buffer[] 				= new byte[1024];
			
			int len;

			while ((len = is.read(buffer)) > 0) {
			
				iCurrentSize += len;
				bos.write(buffer, 0, len);
				
				// With the server's length, 512000 bytes read of 1024000 gives 50.
				int iPercent = iCurrentSize * 100 / iTotalSize;
				if (iIndex != iPercent) {
					iIndex = iPercent;
					
					if (hProgress != null) {
						hProgress.sendEmptyMessage(iIndex);
					}
				}
			}
			
			is.close();
			
			connection.disconnect();
			
			bResult = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			if (bResult == false)
				deleteFile(strDestFileName);
		}
		finally {
			closeQuietly(is);
			if (connection != null) connection.disconnect();
    	    // The buffered data is flushed to the file only when this close runs, after the result
    	    // has already been set.
    	    if(bos != null)
				try {
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
    	}

		if (hProgress != null) {
			hProgress.sendEmptyMessage(100);
		}
        
		return bResult;
    }    
}
