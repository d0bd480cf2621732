/*
 * Copies bundled asset trees into a writable directory and records completion with a marker file.
 * copyResource checks for the marker, deletes any existing target with rdDir, copies recursively
 * through xcopy starting from the asset root, and writes the marker with addEndFile only after a
 * full success, so an interrupted copy is redone from scratch on the next call. xcopy and xcopy2
 * walk AssetManager listings recursively and hand single files to copyOneFile. Failures are
 * integer codes: 0 success, -1 for directory create or delete failures, -5 when a path is not a
 * directory, -9 for I/O errors.
 */
package com.alnolia.util;

import android.content.res.AssetManager;

import com.alnolia.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 操作系统资源文件的处理类
 */

public class AssetFiles {
	
	/**
	 * Name of the marker file; its presence in the target directory means a previous copy
	 * finished.
	 */
	final String END_RES_FILE = "end_1_4_4_B.dat";
	private static final Logger LOG = Logger.getLogger(AssetFiles.class);
	
	/**
	 * 判断是否需要复制,如果需要则删除目标目录后从assets复制资源文件,并写入标记文件
	 */
	public int copyResource(AssetManager am, String srcPath){
        int res = 0;
        // 判断是否要拷贝
        if (needCopyResourceFile(srcPath)) {
            // 如果目标目录已经存在,则删除
            res = rdDir(srcPath);
            
            // Each step runs only if the previous one returned 0, and the first nonzero code is
            // returned; a target that already holds the marker returns 0 untouched.
            if(res == 0){
            	// 然后拷贝
                res = xcopy(am, "", srcPath);
                if (res == 0){
                	res = addEndFile(srcPath);
                }
            }
            
        }
        
        return res;
	}
	
	public boolean needCopyResourceFile(String destPath){
		//判断标记文件是否存在
		File file = new File(destPath + "/"+END_RES_FILE);
		if(file.exists()){
			//end file is exists
			return false;
		}
		return true;
	}
	/*最后在目录下拷贝一个标记文件，这样标记文件存在可以断定所有目录和文件都已经解压了*/
	private int addEndFile(String destPath){
		int res = 0;
		FileOutputStream out;
		try {
			// Writes a single byte; only existence is ever checked, and an I/O failure returns -9
			// so the next run copies again.
			out = new FileOutputStream(destPath+"/"+END_RES_FILE);
			out.write(0);
			out.close();
			
		} catch (IOException e) {
			LOG.warn(e);
			res = -9;
		}
		return res;
	}
	
	private static boolean isOurResourceDir(String dir) {
		// Exact matches for www, FlvPlayer and the empty root path, substring matches for the
		// rest, so e.g. www/js passes because it contains js while www/fonts does not.
		boolean isOurDir = dir.equals("www") || dir.equals("") || dir.equals("FlvPlayer")
				|| dir.contains("images") || dir.contains("js")
				|| dir.contains("swf") || dir.contains("css")
				|| dir.contains("scripts") || dir.contains("mobilethunder");

		return isOurDir;
	}
    private boolean isAndroidSBFile(String fullPath,String fileName){
    	// Matches only entries of the top-level images directory whose names start with android or
    	// combobox.
    	if(fullPath.equals("images")){
    		if(fileName.startsWith("android") ||
    				fileName.startsWith("combobox")){
    			return true;
    		}
    	}
    	return false;
    }
	
    /**
     * copy one resource file for 'copyResource'
     * @param am
     * @param srcFile
     * @param destFile
     * @return 0 on success, -9 on an I/O error
     */
    public static int copyOneFile(AssetManager am,String srcFile,String destFile){
        int ret=0;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            // An existing destination is deleted first so the new content replaces it.
            File rf = new File(destFile);
            if (rf.exists()){ 
            	rf.delete();
            }
            
            is = am.open(srcFile); 
            // The first read fills a buffer sized by available(), then the loop copies anything
            // left in 8 KB chunks, so the whole asset is written even when available()
            // underestimates its length.
            byte[] bs = new byte[is.available()];    
            int bytesRead = is.read(bs);

            // If the first read returns -1, no output file is created and 0 is still returned.
            if (bytesRead >= 0) {                
                os = new FileOutputStream(destFile);
                os.write(bs, 0, bytesRead);
                byte[] buf = new byte[8192];
                int n;
                while ((n = is.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }

        } catch (IOException e) {
        	 LOG.warn(e);
            ret=-9;

        } finally {
            // A close failure is only printed and does not change the return code.
            try {
                if(os!=null) os.close();
                if(is!=null) is.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
    
	/**
     * New directory
     * @param path Directory name
     * @return 0 if dir created or already exists, -1 if not created
     */
    public int mkDir(String path)
    {
        int res = 0;
        File f = new File(path);
        // mkdirs also creates missing parents; an existing path, even a plain file, counts as
        // success.
        if(!f.exists()){ 
            if(f.mkdirs() == false){
                res = -1;
            }
        }
        return res;
    }

    /**
     * Remove one dir
     * @param path Directory name
     * @return 0 if dir removed or absent, -1 if a file could not be deleted, -5 if 'path' is not dir
     */
    public int rdDir(String path)
    {
        int res = 0;
        File f = new File(path);
        if(f.exists()){
            if(f.isDirectory()){
                String fl[] = f.list();
                // Children are removed depth first; the first failing child stops the walk and its
                // code is returned, leaving the remaining entries in place.
                for(int i=0; i<fl.length; i++){
                    String temp = path + "/" + fl[i];
                    File rf = new File(temp);
                    if(rf.isDirectory() == true){
                        res = rdDir(temp);
                        if(res != 0){
                            return res;
                        }
                    }
                    else {
                        if(rf.delete() == false){
                            res = -1;
                            return res;
                        }
                    }
                }
                // The result of deleting the directory itself is not checked, so the method
                // returns 0 here either way.
                f.delete();
            }
            else{
                res = -5;
            }
        }
        return res;
    }   


    
    /**
     * this will copy all the files, images, css, js...etc in the locally.
     *
     */
    private int fastXcopy(AssetManager am,String srcPath,String destPath){
        // Copies one level of each listed asset entry: names starting with gougou are copied as
        // files, accepted resource directories are created with their direct files copied, and
        // per-file results are ignored, so only a listing error yields -9.
        int ret=0;
        try {
        	String [] ls =  am.list(srcPath);
        	int res = mkDir(destPath);
        	if(res != 0){
        		return res;    
        	}
        	String currentDir = null ;
       
        	for(int m=0;m<ls.length;m++){
        		currentDir = ls[m];
        			if(currentDir.startsWith("gougou")){
        				copyOneFile(am,currentDir, destPath+"/"+currentDir);
        				continue;
        			}
                
        			if(!isOurResourceDir(currentDir)){
        				continue;
        			}
                
        			mkDir(destPath+"/"+currentDir);
        			// The bare name is listed, so lookups are relative to the asset root rather
        			// than srcPath.
        			String[] fileName = am.list(currentDir);
        			for(int n=0;n<fileName.length;++n){           
        				String fileS = fileName[n];           
        				if(isAndroidSBFile(currentDir,fileS)){
        					continue;
        				}
        				String currentFileName = currentDir+"/"+fileS;
        				copyOneFile(am,currentFileName, destPath+"/"+currentFileName);
        			}
        	}
        	           


        } catch (IOException e) {
        	 LOG.warn(e);
            ret=-9;

        }
        return ret;
    }

    
    /**
     * 'xcopy' is used to copy resource file from assets folder to files folder.
     * @param am
     * @param srcPath   the src folder in assets
     * @param destPath  the dest folder in files folder
     * @return 0 on success, otherwise an error code
     */
    public static int xcopy(AssetManager am,String srcPath,String destPath){
        int ret=0;
        try {
        	// A name containing a dot is copied as a file, except kankan.html, which falls through
        	// to the directory check, fails it and is skipped; names without a dot are recursed
        	// into only when isOurResourceDir accepts them, otherwise they are skipped with 0.
        	if(srcPath.contains(".") && !srcPath.equals("kankan.html")){
        		ret = copyOneFile(am, srcPath, destPath);
        	}else if(isOurResourceDir(srcPath)){
        		// images目录复制到以resource结尾的目录下时跳过
        		if(srcPath.compareTo("images") == 0 && destPath.substring(0, destPath.indexOf("images")-1).endsWith("resource")){
        			return ret;
        		}
        		File outputDir = new File(destPath);
        		if(!outputDir.exists()){
        			if(!outputDir.mkdirs()){
        				return -1;
        			}
        		}
	             String [] ls=am.list(srcPath);
	             for(int m=0;m<ls.length;m++){
	                 if(ls[m].equalsIgnoreCase("")) continue;
	                 String subPathSrc=ls[m];
	                 String subPathDest=ls[m];
	                 if(!srcPath.equals("")){
	                     subPathSrc=srcPath+"/"+subPathSrc;
	                 }

	                 if(!destPath.endsWith("/")){
	                     subPathDest=destPath+"/"+subPathDest;
	                 }
	                 else {
	                     subPathDest=destPath+subPathDest;
	                 }

	                 ret=xcopy(am, subPathSrc, subPathDest);
	                 // The first failing child aborts the walk, leaving a partial tree and no
	                 // marker.
	                 if(ret!=0){
	                     return ret;
	                 }
        		}//end for
        	}

        } catch (IOException e) {
        	 LOG.warn(e);
            ret=-9;

        }
        return ret;
    }
    
    // 不做任何操作
    public static void removeDir(File file){
    }
    
    /**
     * 'xcopy2' is used to copy resource file from assets folder to files folder.
     * @param am
     * @param srcPath   the src folder in assets
     * @param destPath  the dest folder in files folder
     * @return 0 on success, otherwise an error code
     */
    public static int xcopy2(AssetManager am,String srcPath,String destPath){
        int ret=0;
        try {  
        	File outputDir = new File(destPath);
    		// No filtering here: paths ending in .so are copied as files, and every other path is
    		// handled as a directory whose destination is created and whose listing is recursed
    		// into.
    		if(!outputDir.exists() && !destPath.endsWith(".so")){
    			if(!outputDir.mkdirs()){
    				return -1;
    			}
    		}
        	if(srcPath.endsWith(".so")){//复制so文件
        		return copyOneFile(am, srcPath, destPath);
        	}
             String [] ls=am.list(srcPath);
             for(int m=0;m<ls.length;m++){
                 if(ls[m].equalsIgnoreCase("")) continue;
                 String subPathSrc=ls[m];
                 String subPathDest=ls[m];
                 if(!srcPath.equals("")){
                     subPathSrc=srcPath+"/"+subPathSrc;
                 }

                 if(!destPath.endsWith("/")){
                     subPathDest=destPath+"/"+subPathDest;
                 }
                 else {
                     subPathDest=destPath+subPathDest;
                 }

                 // As in xcopy, the first nonzero child result is returned at once.
                 ret=xcopy2(am, subPathSrc, subPathDest);
                 if(ret!=0){
                     return ret;
                 }
        	}//end for
        } catch (IOException e) {
        	 LOG.warn(e);
            ret=-9;

        }
        return ret;
    }
}
