/*
 * File helpers that work under a fixed base path: create directories and files, delete them, and
 * read or write text and PNG images. Most paths are built by plain string joining of SDPATH with
 * the arguments. The class also has a static helper that scales a Bitmap so its longer side is a
 * given size.
 */
package com.dorriren.core.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

public class Filetools {  
	   //文件存储  
	  private String SDPATH = "data/data/com.dorriren.chengdushenghuo.activity/";
	    //获取存储目录路径  
	  public String getSDPATH(){  
	     // SDPATH has no leading slash, so java.io.File resolves it against the process working
	     // directory.
	     return SDPATH;  
	  }  
	  /**
	   * Last directory made by createSDDir; deleteFile needs createSDDir to have been called
	   * first.
	   */
	  private  File dir;
	  //在存储目录上创建文件    
	  public File createSDFile(String fileName) throws IOException {     
	      File file = new File(SDPATH + fileName);
	      file.createNewFile();     
	      return file;     
	  }
	  //删除目录 
	  public void deleteFile(){
		  dir.delete();
	  }
	  
	  //在存储目录上创建目录   
	  public File createSDDir(String dirName) {     
	      dir = new File(SDPATH + dirName);
	      dir.mkdir();     
	      return dir;     
	  }     
	  /**  
	   *   
	   * 功能:删除文件后返回文件是否还存在  
	   * @param fileName 目录文件  
	   * @return boolean       结果  
	   */  
	  public boolean isFileExist(String fileName){     
	      File file = new File(SDPATH + fileName);//绝对路径     
	      // Deletes first, so the result is true only if the delete did not take effect.
	      file.delete();     
	      return   file.exists();  
	  }     
	  /**  
	   *   
	   * 功能:创建目录并在其中创建文件  
	   * @param path    路径  
	   * @param fileName       文件名  
	   * @return File  
	   */  
	  public File createFile(String path,String fileName){  
	   File file=null;try {  
	    // Paths are joined without a separator: path "img/" with "a.txt" gives SDPATH +
	    // "img/a.txt", but "img" gives a file named imga.txt next to the directory.
	    createSDDir(path);
	      file = createSDFile(path+fileName);
	   
	  } catch (IOException e) {  
	  
	   e.printStackTrace();  
	  }  
	  // Returns null if creating the file throws IOException.
	  return file;  
	  }  
	  /**  
	   *   
	   * 功能:把内容写入文件  
	   * @param filePath 文件路径  
	   * @param photoName 文件名字  
	   * @param bitmap 图片保存的图片  
	   * @return File 返回  
	   */  
	  public File writeFileData(File filePath,String photoName,Bitmap bitmap)  
	  {  
	      File file = new File(filePath,photoName);  
	      FileOutputStream out;  
	      try {  
	          out = new FileOutputStream(file);  
	          // PNG is lossless and ignores the quality value 0; the stream is flushed only when
	          // compress succeeds, and the File is returned even if writing failed.
	          if(bitmap.compress(Bitmap.CompressFormat.PNG, 0, out)){  
	              out.flush();  
	          }  
	          out.close();
	  
	      } catch (FileNotFoundException e) {  
	          e.printStackTrace();  
	      } catch (IOException e) {  
	          e.printStackTrace();  
	      }     
	      return file;  
	  }  
	  /**  
	   *   
	   * 功能能 write file  
	   * @param file  
	   * @param message  
	   * @return void  
	   */  
	  public void writeToSDFromInput(File file,String message){     
	      OutputStream output=null;
	      try {     
	          output=new FileOutputStream(file);     
	          // getBytes() uses the platform default charset, while readFileData decodes as UTF-8.
	          byte buffer[] = message.getBytes();     
	          output.write(buffer);     
	          output.flush();
	      } catch (Exception e) {     
	          e.printStackTrace();
	      }finally{     
	        try {     
	              output.close();
	      } catch (Exception e) {     
	              e.printStackTrace();
	      }     
	      }     
	  }     
	  /**  
	   *   
	   * 功能:read file    
	   * @param file       
	   * @return String  
	   */  
	  public String readFileData(File file)  
	  {  
	      FileInputStream fin;  
	      String res = null;  
	      try {  
	          //建立一个文件流  
	          fin = new FileInputStream(file);  
	          //得到文件的字节数  
	          int length = fin.available();  
	  
	          // The buffer is sized from available() and filled by a single read call.
	          byte[] buffer = new byte[length];  
	          //读入缓存  
	          fin.read(buffer);  
	          fin.close();
	          //转化为字符串  
	          res = EncodingUtils.getString(buffer, "UTF-8");  
	      } catch (Exception e) {  
	          e.printStackTrace();  
	      }  
	      // Returns null if any exception occurs.
	      return res;  
	  }  
	  /**
		 * 给bitmap改变大小，长边缩放到picSize
		 * @param pic
		 * @param picSize
		 * @return
		 */
		public static Bitmap compression(Bitmap pic,int picSize){
			double w=pic.getWidth();
			double h=pic.getHeight();
			Bitmap bm;
			if(w>h){
				// Scale factor from the longer side: 800x600 with picSize 400 gives a=2, so
				// 400x300; 1000x333 with picSize 100 gives 100x33 after truncation; a square falls
				// to the else branch.
				double a=w/(picSize);
				bm=Bitmap.createScaledBitmap(pic, picSize, (int) (h / a), true);
			}else{
				double a=h/(picSize);
				bm=Bitmap.createScaledBitmap(pic, (int)( w / a), picSize, true);
			}
			return bm;
		}
}
