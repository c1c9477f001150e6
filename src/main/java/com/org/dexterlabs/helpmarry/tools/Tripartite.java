/*
 * Opens the ShareSDK one-key share dialog for a piece of content, filling the title, link, text,
 * image and site fields from the arguments. The link is appended to the share text after a space,
 * so it travels with the text on every platform.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

//3th party的通用方法
public class Tripartite {	
	
	public static void share (Context context,String title,String titleUrl,
			String text,String imageUrl,String url,String siteUrl) {
        OnekeyShare oks = new OnekeyShare();
         
        // Not silent, so the user sees the share edit page before sending; the classic theme is
        // shown in dialog mode.
        oks.setSilent(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
         // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle(title);
         // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(titleUrl);
         // text是分享文本，所有平台都需要这个字段
        oks.setText(text+" "+url);
         // 网络图片的url地址
        oks.setImageUrl(imageUrl);
        
       Log.i("图片地址", "share imageUrl"+imageUrl);
        
               //url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
         // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("分享");
         // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("新人帮帮");
        oks.setSite("新人帮帮");
         // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(siteUrl);
        // The site name and venue name use the same fixed app name whatever the content.
        oks.setVenueName("新人帮帮");
         
        // 启动分享GUI
        oks.show(context);
	}
		
}
