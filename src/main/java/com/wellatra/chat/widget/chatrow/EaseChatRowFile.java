/*
 * Chat row for a file message: it picks a received or sent layout and shows an icon by file type,
 * the file name and a formatted size. For sent messages it mirrors the send status in the progress
 * bar and the percentage text. Tapping the bubble only shows a toast and does not open the file.
 */
package com.wellatra.chat.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.util.TextFormater;
import com.wellatra.chat.vo.ChatMsgVO;

public class EaseChatRowFile extends EaseChatRow {

    protected TextView fileNameView;
    protected TextView fileSizeView;
    protected TextView fileStateView;
    protected boolean isNotifyProcessed;
    protected EMCallBack sendfileCallBack;
    private ChatMsgVO.FileVo fileBody;
    private ImageView fileIcon;

    public EaseChatRowFile(Context context, ChatMsgVO message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        // Runs from the base constructor, so the layout follows the message given at construction;
        // rebinding the row to a message of the other direction keeps this layout.
        inflater.inflate(message.isFransSend ? R.layout.ease_row_received_file : R.layout.ease_row_sent_file, this);
    }

    @Override
    protected void onFindViewById() {
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        fileSizeView = (TextView) findViewById(R.id.tv_file_size);
        fileStateView = (TextView) findViewById(R.id.tv_file_state);
        percentageView = (TextView) findViewById(R.id.percentage);
        fileIcon = (ImageView) findViewById(R.id.iv_file);
    }


    @Override
    protected void onSetUpView() {
        fileBody = message.fileVo;
        // Types 1 to 4 choose the Word, PDF, Excel and PowerPoint icons, and any other type leaves
        // the current icon unchanged; fileVo must be non-null here.
        switch (fileBody.type){
            case 1:
                fileIcon.setImageResource(R.drawable.icon_word);
                break;
            case 2:
                fileIcon.setImageResource(R.drawable.icon_pdf);
                break;
            case 3:
                fileIcon.setImageResource(R.drawable.icon_excel);
                break;
            case 4:
                fileIcon.setImageResource(R.drawable.icon_ppt);
                break;
        }
        String filePath = fileBody.url;
        fileNameView.setText(fileBody.fileName);
        fileSizeView.setText(TextFormater.getDataSize(fileBody.size));
        if (!message.isFransSend) {
            handleSendMessage();
        }
    }


    /**
     * Replaces the base version. progressBar and statusView are used without null checks, so the
     * sent layout must contain both. The resend icon stays hidden for every status, including 3,
     * and only the progress bar and the percentage change.
     */
    protected void handleSendMessage() {
        switch (message.status) {
            case 0:
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                // The percentage shows only when progress text exists, so "45" becomes "45%"; with
                // empty progress the view keeps its previous visibility.
                if (percentageView != null && !TextUtils.isEmpty(message.progress)) {
                    percentageView.setVisibility(View.VISIBLE);
                    percentageView.setText(message.progress + "%");
                }
                if (!message.isFransSend)
                    statusView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.INVISIBLE);
                if (!message.isFransSend)
                    statusView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.INVISIBLE);
                if (!message.isFransSend)
                    statusView.setVisibility(View.INVISIBLE);
                break;
            default:
                progressBar.setVisibility(View.INVISIBLE);
                if (percentageView != null)
                    percentageView.setVisibility(View.INVISIBLE);
                if (!message.isFransSend)
                    statusView.setVisibility(View.INVISIBLE);
                break;
        }
    }


    @Override
    protected void onBubbleClick() {
        // The toast tells the user to view and download the file on the PC.
        Toast.makeText(context, "请到PC端查看和下载文件", Toast.LENGTH_SHORT).show();
    }



}
