/*
 * Reads audio durations in three ways: by asking a MediaPlayer directly for a file in the app's
 * sound folder, by preparing a player asynchronously and posting the result to a Handler, and by
 * walking the frame headers of an AMR file. The methods share no state, and each one opens and
 * owns its own MediaPlayer or RandomAccessFile.
 */
package com.hs.wellatra.utils;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class MediaUtil {

	public static long getSoundSeconds(){
		return 0;
	}
	
	/**
	 * Returns the duration the player reports for a file under the "wellatra/sound" folder of
	 * external storage, or 0 if setting the data source throws.
	 */
	public static long getLongs(String filePath){
		String path = Environment.getExternalStorageDirectory() + "/wellatra/sound/" + filePath;
		MediaPlayer mp = new MediaPlayer();
		try{
			mp.setDataSource(path);
			return mp.getDuration();
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public static void setDuration(final String path, final TextView textView){
		if(!Util.isEmpty(path)){
			
			// The Handler is bound to the calling thread, so handleMessage runs there. onPrepared
			// sends the duration in milliseconds as the message's what value.
			final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					textView.setText("");
					super.handleMessage(msg);
				}
				
			};
			
			MediaPlayer mp = new MediaPlayer();
			try{
				mp.setDataSource(path);
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mp.prepareAsync();
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					LogUtil.d("onPrepared getDuration:" + mediaPlayer.getDuration());
					handler.sendEmptyMessage(mediaPlayer.getDuration());
					// The player is released right after its duration is read, so it is never
					// reused.
					mediaPlayer.release();
				}
			});
		}
	}
	
	/**
	 * 获得amr文件时间
	 * @param file  amr音频文件
	 * @return 返回持续时间(单位：s)
	 */
	public static long getAmrDuration(File file) {
		// Starts at -1, so an empty file gives -1, and integer division turns that into 0 seconds.
		long duration = -1;
		// Payload byte counts, indexed by the 4-bit frame type. Types 9 to 15 map to 0, so such a
		// frame moves pos past its header byte only.
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "rw");
			long length = file.length(); // 文件的长度
			int pos = 6; // 设置初始位置
			int frameCount = 0; // 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1]; // 初始数据值
			// Each pass reads one frame header byte and jumps past that frame. Example: every
			// header giving type 7 moves pos by 31 + 1 = 32, so a 1606-byte file holds 50 frames.
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					// This runs when pos equals length and adds (length - 6) / 650 to the -1
					// start; in the example, 1600 / 650 = 2 gives 1. If the last frame runs past
					// the end, the loop ends without this step and duration stays at -1.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// 帧头的第3到6位是帧类型，用来查帧长度
				packedPos = (datas[0] >> 3) & 0x0F;
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			// Each frame counts as 20 ms; in the example, 1 + 50 * 20 = 1001.
			duration += frameCount * 20; // 帧数*20
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(randomAccessFile!=null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Integer division gives whole seconds: 1001 / 1000 = 1.
		return duration/1000;
	}
	
}
