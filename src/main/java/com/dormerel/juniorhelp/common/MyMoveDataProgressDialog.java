/*
 * Moves downloaded course data to new storage behind a progress dialog. moveDataToNewStorage shows
 * the dialog and starts a background thread. That thread copies a fixed set of files from the
 * external storage root into the path given by CommonUtil.getPackageStorePath, then copies the
 * fromPath tree into toPath. The worker talks to the main thread only through handler: message MSG_CHANGE_PROGRESS
 * carries the running loadCount for the progress bar, and MSG_INSERT_DB_END closes the dialog and
 * reports the result to the listener.
 */
package com.dormerel.juniorhelp.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class MyMoveDataProgressDialog {

	private Context mContext;
	private MyProgressDialog progressDialog;
	private String fromPath,toPath;
	private ICopyResultListen mICopyResultListen;
	
	private int loadCount;
	
	public MyMoveDataProgressDialog(Context mContext,String fromPath,String toPath, ICopyResultListen mICopyResultListen){
		this.mContext=mContext;
		this.fromPath=fromPath;
		this.toPath=toPath;
		this.mICopyResultListen=mICopyResultListen;
	}
	
	
	public void moveDataToNewStorage(){
		File[] files=new File(fromPath).listFiles();
		
		progressDialog=new MyProgressDialog(mContext);
		progressDialog.setGoneSearch();
		// The maximum is the number of direct children of fromPath, while progress values are the
		// running count of files copied across the whole tree.
		progressDialog.setMax(files == null ? 0 : files.length);
		progressDialog.setProgress(0);
		progressDialog.setTip("新版课件加载中，请稍候...\n（不消耗流量，请勿中途退出）");
		progressDialog.show();
		
		moveData();
	}
	
	private void moveData(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					copyDbData();
					// arg1 is 1 only when the whole folder tree was copied. The exception path
					// sends the end message with arg1 0, so the dialog always closes and a failed
					// move is never reported as a success.
					handler.obtainMessage(MSG_INSERT_DB_END, copyFileFolder(fromPath,toPath) ? 1 : 0, 0).sendToTarget();
				}catch(Exception ex){
					handler.sendEmptyMessage(MSG_INSERT_DB_END);
				}
			}
		}).start();
	}
	
	private void copyDbData(){
		String packStorePath=CommonUtil.getPackageStorePath(mContext);
		String exStoragePath=Environment.getExternalStorageDirectory().getAbsolutePath();
		
//		1：迁移db数据库：
		String aloneStorageDbPath=packStorePath+"/"+".sys_renvonor_enjunior/downloaded.db";
		String aloneStorageQqzt=packStorePath+"/qqzt/temp.txt";
		String aloneStorageDes=packStorePath+"/des/temp.txt";
		String aloneStorageQqloyuefu=packStorePath+"/qqloyuefu/temp.txt";
		String aloneStorageUniqueRenvonor=packStorePath+"/.UNIQUE_RENVONOR/temp.txt";
		
		String exStorageDbPath=exStoragePath+"/"+".sys_renvonor_enjunior/downloaded.db";
		String exStorageQqzt=exStoragePath+"/qqzt/temp.txt";
		String exStorageDes=exStoragePath+"/des/temp.txt";
		String exStorageQqloyuefu=exStoragePath+"/qqloyuefu/temp.txt";
		String exStorageUniqueRenvonor=exStoragePath+"/.UNIQUE_RENVONOR/temp.txt";
		
		try{
			// These copies pass isShow false, so they never raise loadCount and cannot by
			// themselves make the move count as a success. copyFile catches its own errors and
			// returns false, so a missing source just moves on to the next file.
			copyFile(exStorageDbPath, aloneStorageDbPath, false);
			copyFile(exStorageQqzt, aloneStorageQqzt, false);
			copyFile(exStorageDes, aloneStorageDes, false);
			copyFile(exStorageQqloyuefu, aloneStorageQqloyuefu, false);
			copyFile(exStorageUniqueRenvonor, aloneStorageUniqueRenvonor, false);
		}catch(Exception ex){}
		
		
	}
	
	@SuppressLint("HandlerLeak") 
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_INSERT_DB_END:
				cancelProgressDialog();
				// Example: 3 files copied from the folder tree leave loadCount at 3 and give
				// copySuccess; nothing copied, every target already present, or a copy that
				// failed part way gives copyFailed. The reset lets a later run start from zero.
				if(msg.arg1==1 && loadCount>0){
					mICopyResultListen.copySuccess();
				}else{
					mICopyResultListen.copyFailed();
				}
				loadCount=0;
				break;
			case Constant.MSG_CHANGE_PROGRESS:
				if(msg.obj!=null){
					// msg.obj is the boxed loadCount sent by copyFile, read back through its
					// string form.
					progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
				}
				break;
			}
		}
	};
	
	public void cancelProgressDialog(){
		try{
			if(progressDialog!=null){
				progressDialog.setProgress(0);
				progressDialog.cancel();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns false when the source is absent, or when a file in this folder or in a subfolder
	 * fails, which stops the copy.
	 */
	private boolean copyFileFolder(String oldPath, String newPath) {   
        File oldBaseFile = new File(oldPath);  
        if(!oldBaseFile.exists()){
        	return false;
        }
      
        File[] files=oldBaseFile.listFiles();
        
        File targetFolder=new File(newPath);
        if(!targetFolder.exists()){
        	targetFolder.mkdirs();
        }
        
        for(int i=0;i<files.length;i++){
        	if(files[i].isDirectory()){
        		// The child name is appended straight onto newPath, so newPath must end with a
        		// separator for the subfolder to land inside it; the recursive call keeps that
        		// rule by passing paths ending in File.separator.
        		if(!copyFileFolder(files[i].getPath()+File.separator,newPath+files[i].getName()+File.separator)){
        			return false;
        		}
        	}else{
        		if(!copyFile(files[i].getPath(), newPath+File.separator+files[i].getName(),true)){
        			return false;
        		}
        	}
        }
        return true;
	}
	
	private boolean copyFile(String oldPath, String newPath, boolean isShow) {   
        try {   
            File file=new File(newPath);
            // An existing target counts as done: the method returns true without copying, counting
            // or deleting the source.
            if(file.exists())
            	return true;
            
            createFile(newPath);		//创建文件夹
            
            try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                    OutputStream outStream = new FileOutputStream(newPath)) {
                byte[] bs = new byte[1024];
                int lieft;
                while ( (lieft = inStream.read(bs)) > 0) {
                    outStream.write(bs,0,lieft);
                }
            }
            
            if(isShow){
            	loadCount++;
            }
            // A progress message goes out after every successful copy, including uncounted ones,
            // and carries the current count.
            handler.obtainMessage(Constant.MSG_CHANGE_PROGRESS, loadCount).sendToTarget();
            
            File oldFile=new File(oldPath);		//删除原视频文件
            if(oldFile.exists()){
            	// Only sources whose name contains "video_" are removed after copying, so those
            	// files are moved while everything else is copied and left in place.
            	if(oldFile.getName().contains("video_")){
            		oldFile.delete();
            	}
            }
            
            return 	true;
        }   
        catch (Exception e) {   
            // On any failure the partial target is deleted, so the existence check at the top will
            // not later treat it as complete.
            try{
            	File file=new File(newPath);
            	if(file.exists())
            		file.delete();
            }catch(Exception ex){}
            return false;
        }
	}
	
	private void createFile(String path){
		File file=new File(path);
		if(!file.exists()){
			// Cuts the path at its last "/" to get the parent folder, then creates that folder
			// with any missing ancestors.
			String pathPre=path.substring(0,path.lastIndexOf("/"));
			File fileAll=new File(pathPre);
			if(!fileAll.exists())
				fileAll.mkdirs();
		}
	}
	
	
	
	private final int MSG_INSERT_DB_END=20;
	public interface ICopyResultListen{
		void copySuccess();
		void copyFailed();
	}
}
