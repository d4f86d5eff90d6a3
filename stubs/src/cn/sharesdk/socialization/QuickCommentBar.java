// Stand-in for ShareSDK (not served anywhere): comment bar view; shows only a back button and keeps the values it is given.
package cn.sharesdk.socialization;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Bar holding a back button; topic, share text, filter and share settings are only kept. */
public class QuickCommentBar extends LinearLayout {
    private final Button backButton;
    private String topicId;
    private String topicTitle;
    private String topicPublishTime;
    private String topicAuthor;
    private String textToShare;
    private boolean authedAccountChangeable = true;
    private CommentFilter commentFilter;
    private OnekeyShare onekeyShare;

    public QuickCommentBar(Context context) {
        this(context, null);
    }

    public QuickCommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new Button(context);
        backButton.setText("返回");
        addView(backButton);
    }

    public void setTopic(String id, String title, String publishTime, String author) {
        topicId = id;
        topicTitle = title;
        topicPublishTime = publishTime;
        topicAuthor = author;
    }

    public void setTextToShare(String text) {
        textToShare = text;
    }

    public View getBackButton() {
        return backButton;
    }

    public void setAuthedAccountChangeable(boolean changeable) {
        authedAccountChangeable = changeable;
    }

    public void setCommentFilter(CommentFilter filter) {
        commentFilter = filter;
    }

    public void setOnekeyShare(OnekeyShare oks) {
        onekeyShare = oks;
    }
}
