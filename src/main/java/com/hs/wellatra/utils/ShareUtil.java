/*
 * Opens the ShareSDK one-key share screen with a fixed title, text, links and a local image, so
 * every call shares the same content.
 */
package com.hs.wellatra.utils;

import android.content.Context;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.hs.wellatra.R;

public class ShareUtil {

	public static void share(Context context){
		// 初始化分享SDK
			ShareSDK.initSDK(context);
			OnekeyShare oks = new OnekeyShare();
			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.app_icon_small, context.getResources().getString(R.string.app_name));
			// title标题
			oks.setTitle(context.getResources().getString(R.string.weimengfenxiang));

			// titleUrl是标题的网络链接
			 oks.setTitleUrl("http://www.shopbrand.example/");
			// text是分享文本
			oks.setText(context.getResources().getString(R.string.share_content)+"http://www.shopbrand.example/");
			

			// The image path is built under external storage and handed to the SDK as it is;
			// nothing here checks that the file exists.
			String shareimagepath = Environment.getExternalStorageDirectory().getAbsolutePath();
			shareimagepath += "/wellatra/images/share007.jpg";
			
			// imagePath是图片的本地路径，确保SDcard下面存在此张图片
			 oks.setImagePath(shareimagepath);
			
			// url是分享内容的链接
			 oks.setUrl("http://www.shopbrand.example/");
	
			// comment是我对这条分享的评论
			 oks.setComment(context.getResources().getString(R.string.share_content)+"http://www.shopbrand.example/");
			// site是分享此内容的网站名称
			oks.setSite(context.getResources().getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.shopbrand.example/");
			
			// 启动分享GUI
			oks.show(context);
	}
	
}
