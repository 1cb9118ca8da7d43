/*
 * Shares either a web link or a bitmap to WeChat friends or WeChat Moments through Umeng's
 * ShareAction builder, picking the platform from an integer type. Both share methods attach the
 * same listener, which prints each callback to standard output and, only on error, shows a short
 * toast using the stored context.
 */
package com.bm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.bm.bjhangtian.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {
    private Context context;
    private Activity activity;

    /**
     * The activity starts each share and builds the thumbnail and image objects, while the context
     * is used only for the error toast.
     */
    public ShareUtil(Activity activity,Context context) {
        this.context = context;
        this.activity = activity;
    }
    /**
     * One listener instance serves every share started from this object, and onError is the only
     * callback that gives the user visible feedback.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {//分享开始的回调
            System.out.println("回到onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            System.out.println("回到onResult");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            System.out.println("回到onError");
            // The platform enum's string form starts the message, e.g. WEIXIN followed by the
            // failure text.
            Toast.makeText( context,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            System.out.println("回到onCancel");
        }
    };

    /**
     * @param type 1 分享到微信好友, 2 分享到微信朋友圈
     */
    public void share(int type, String title, String content, String url) {
        // The title is applied, but the content argument is never used because the description is
        // fixed text.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(activity, R.mipmap.icon_app));  //缩略图
        web.setDescription("神舟服务");
        // Type 1 sends to WEIXIN and 2 to WEIXIN_CIRCLE; any other value builds the web object but
        // silently shares nothing.
        switch (type) {
            case 1:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web)
                        .withText("神舟服务")
                        .share();
                break;
            case 2:  //分享到微信朋友圈
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withMedia(web)
                        .withText("神舟服务")
                        .share();
                break;
            default:
                break;
        }
    }
    public void shareImage(int type,Bitmap bitmap){
        // The bitmap is wrapped using the activity, and the type is handled as in share, so other
        // values do nothing.
        UMImage image = new UMImage(activity,bitmap);
        switch (type) {
            case 1:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withText("健身榜")
                        .withMedia(image)
                        .share();
                break;
            case 2:  //分享到微信朋友圈
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withText("健身榜")
                        .withMedia(image)
                        .share();
                break;
            default:
                break;
        }
    }

}
