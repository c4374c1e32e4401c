/*
 * Shows a font picker for the reader with six choice icons, cb1 to cb6, for text types 0 to 5.
 * Type 0 needs no file; types 1 to 4 each need a font file in the download folder, fetched on
 * demand with a progress ring. Type 5 uses a user-picked file whose name is kept in
 * ReadSettingManager. initData reads the saved type and redraws the icons, then setData matches
 * every row to the files on disk. Picking a type saves it, redraws and tells the PageLoader to
 * restyle. Download callbacks find a ring by its URL tag and call setData when the download ends.
 */
package com.jallavik.pocketbook.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallavik.pocketbook.R;
import com.jallavik.pocketbook.activity.TextTypeFileActivity;
import com.jallavik.pocketbook.bean.gen.ReadSettingManager;
import com.jallavik.pocketbook.util.download.texttype.DownloadUtil;
import com.jallavik.pocketbook.view.pages.PageLoader;

import java.io.File;

public class TextTypeDialog extends Dialog {
    private Activity context;

    private int mTotalProgress =100;
    private int mCurrentProgress =0;
    public  CompletedView cv1;
    public CompletedView cv2;
    public CompletedView cv3;
    public CompletedView cv4;
    public CompletedView cv5;
    ImageView cb1;
    ImageView cb2;
    ImageView cb3;
    ImageView cb4;
    ImageView cb5;
    ImageView cb6;

    ImageView b1;
    ImageView b2;
    ImageView b3;
    ImageView b4;
    ImageView b5;
    /**
     * Last type read from settings, 0 to 5; click handlers compare against it to skip re-picking
     * the current type, and setData uses it to decide which icon gets the highlight.
     */
    int type =0;
    TextView tv_file;
    PageLoader mPageLoader;
    /**
     * Folder in which every font file, downloaded or picked by the user, is looked up by file
     * name; it is built once when the dialog is created.
     */
    String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/meiriq-download";
    View view;
    public TextTypeDialog(Activity context, PageLoader pageLoader){
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.mPageLoader =pageLoader;
        // The field is declared below with a null initializer, but field initializers run before
        // the constructor body, so this assignment is the value that stays.
        downloadUtil =DownloadUtil.getInstance(context);


        // The inflated view is kept in a field because initData and setData do nothing while it is
        // null, and the download listener searches it by tag.
        view = getLayoutInflater().inflate(R.layout.dialog_text_type, null);
        tv_file = view.findViewById(R.id.tv_file);


        cv1 = view.findViewById(R.id.cv1);
        cv2 = view.findViewById(R.id.cv2);
        cv3 = view.findViewById(R.id.cv3);
        cv4 = view.findViewById(R.id.cv4);
        cv5 = view.findViewById(R.id.cv5);

          cb1 = view.findViewById(R.id.cb1);
         cb2 = view.findViewById(R.id.cb2);
         cb3 = view.findViewById(R.id.cb3);
         cb4 = view.findViewById(R.id.cb4);
         cb5 = view.findViewById(R.id.cb5);
         cb6 = view.findViewById(R.id.cb6);

        b1 = view.findViewById(R.id.b1);
        b2 = view.findViewById(R.id.b2);
        b3 = view.findViewById(R.id.b3);
        b4 = view.findViewById(R.id.b4);
        b5 = view.findViewById(R.id.b5);
        setContentView( view);

        // each progress view is tagged with its download URL so the download listener can find it
        cv2.setTag("http://fonts.example/ziti/heiti/SourceHanSansK-ExtraLight.ttf");
        cv3.setTag("http://fonts.example/ziti/heiti/SourceHanSansK-Light.ttf");
        cv4.setTag("http://fonts.example/ziti/SourceHanSerifCN-ExtraLight.ttf");
        cv5.setTag("http://fonts.example/ziti/SourceHanSerifCN-Light.ttf");

        // initData must run after the views are found, since it reads the saved type into `type`
        // and sets every row's visibility; initListener then wires the clicks and the download
        // callbacks.
        initData();
        initListener();


    }

    /**
     * Set in the constructor; downLoad and the listener wiring in initListener both depend on it.
     */
    private DownloadUtil downloadUtil = null;

    /**
     * Wires the four download buttons, the six choice icons, the file link and the shared download
     * listener.
     */
    private void initListener() {

        // A download button hides itself and the icon and shows the ring before starting; setData
        // brings back a missing font's button only while its ring is GONE, so a row with a
        // download in progress is left alone.
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b2.setVisibility(View.GONE);
                cb2.setVisibility(View.GONE);
                cv2.setVisibility(View.VISIBLE);
                // This URL must be exactly the tag set on cv2, because the progress callbacks find
                // the ring with findViewWithTag(url).
                downLoad("http://fonts.example/ziti/heiti/SourceHanSansK-ExtraLight.ttf");

            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b3.setVisibility(View.GONE);
                cb3.setVisibility(View.GONE);
                cv3.setVisibility(View.VISIBLE);
                downLoad("http://fonts.example/ziti/heiti/SourceHanSansK-Light.ttf");
            }
        });

        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b4.setVisibility(View.GONE);
                cb4.setVisibility(View.GONE);
                cv4.setVisibility(View.VISIBLE);
                downLoad("http://fonts.example/ziti/SourceHanSerifCN-ExtraLight.ttf");
            }
        });

        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b5.setVisibility(View.GONE);
                cb5.setVisibility(View.GONE);
                cv5.setVisibility(View.VISIBLE);
                downLoad("http://fonts.example/ziti/SourceHanSerifCN-Light.ttf");
            }
        });


        // Each choice icon does nothing if its type is already current. Otherwise it saves the new
        // type first, so initData rereads it into `type` when it redraws, and then has the page
        // loader apply the style.
        cb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type !=0) {
                    ReadSettingManager.getInstance().setTextType(0);
                    initData();
                    mPageLoader.setTextStyle();
                }

            }
        });
        cb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 1) {
                    ReadSettingManager.getInstance().setTextType(1);
                    initData();
                    mPageLoader.setTextStyle();
                }
            }
        });

        cb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type !=2)
                {
                    ReadSettingManager.getInstance().setTextType(2);
                    initData();
                    mPageLoader.setTextStyle();
                }


            }
        });
        cb4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (type != 3) {
                    ReadSettingManager.getInstance().setTextType(3);
                    initData();
                    mPageLoader.setTextStyle();
                }
            }
        });

        cb5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 4) {
                    ReadSettingManager.getInstance().setTextType(4);
                    initData();
                    mPageLoader.setTextStyle();
                }
            }
        });

        // Type 5 is only selected when a font name is saved and that file exists in the download
        // folder. A null or empty name, or a missing file, opens the file-picker activity instead
        // and closes the dialog.
        cb6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != 5) {

                    String fontName = ReadSettingManager.getInstance().getTextTypeName();
                    if (fontName !=null && !fontName.equals("")) {

                        File file = new File(path,fontName);

                        if (file.exists()) {
                            ReadSettingManager.getInstance().setTextType(5);
                            initData();
                            mPageLoader.setTextStyle();
                        }else
                        {
                            Intent intent = new Intent(context, TextTypeFileActivity.class);
                            // Request code 3 goes to the hosting activity, so any result comes
                            // back to that activity's onActivityResult and not to this dialog.
                            context.startActivityForResult(intent, 3);
                            dismiss();
                        }

                    }else
                    {
                        Intent intent = new Intent(context, TextTypeFileActivity.class);
                        context.startActivityForResult(intent, 3);
                        dismiss();
                    }





                }
            }
        });

        // The file link always opens the picker, whatever type is current.
        tv_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TextTypeFileActivity.class);
                context.startActivityForResult(intent, 3);
                dismiss();
            }
        });


        // Every callback names its download by URL and finds the matching ring through the tags
        // set in the constructor.
        downloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            @Override
            public void downloadStart(String url, int fileSize) {
                Log.e("下载开始:",fileSize+"===");
                if(view !=null) {
                    CompletedView cv = view.findViewWithTag(url);

                    // The reported file size becomes the ring's total, so the downloaded sizes
                    // passed to setProgress below are on the same scale.
                    cv.setTotalProgress(fileSize);
                }
            }

            @Override
            public void downloadProgress(String url, int downloadedSize, int length) {
                Log.e("下载中:",downloadedSize+"===");
                if(view !=null) {
                    CompletedView cv =view.findViewWithTag(url);

                    cv.setProgress(downloadedSize);
                }
            }

            @Override
            public void downloadEnd(String url) {
                // Once a download ends, setData redraws every row; the finished font's file now
                // exists, so its ring is hidden and its icon shown.
                setData();
            }
        });




    }



    /**
     * Resets all rows to unselected and hides rings, buttons and icons cb2 to cb5, leaving cb1
     * visible. cb6 keeps its visibility and only loses the highlight.
     */
    public void hideAll()
    {
        cb1.setVisibility(View.VISIBLE);
        cb2.setVisibility(View.GONE);
        cb3.setVisibility(View.GONE);
        cb4.setVisibility(View.GONE);
        cb5.setVisibility(View.GONE);
        cb1.setImageResource(R.mipmap.text_type);
        cb2.setImageResource(R.mipmap.text_type);
        cb3.setImageResource(R.mipmap.text_type);
        cb4.setImageResource(R.mipmap.text_type);
        cb5.setImageResource(R.mipmap.text_type);
        cb6.setImageResource(R.mipmap.text_type);


        cv1.setVisibility(View.GONE);
        cv2.setVisibility(View.GONE);
        cv3.setVisibility(View.GONE);
        cv4.setVisibility(View.GONE);
        cv5.setVisibility(View.GONE);

        b1.setVisibility(View.GONE);
        b2.setVisibility(View.GONE);
        b3.setVisibility(View.GONE);
        b4.setVisibility(View.GONE);
        b5.setVisibility(View.GONE);
    }
    /**
     * Reads the saved type, resets with hideAll and highlights that type's icon, or shows its
     * download button when its file is missing; setData then fills in the other rows. For type 5
     * with no saved name nothing is reset here, but setData still runs.
     */
    private void initData()
    {
        if(view !=null) {
            type = ReadSettingManager.getInstance().getTextType();
            switch (type) {
                case 0:
                    hideAll();
                    cb1.setVisibility(View.VISIBLE);
                    cb1.setImageResource(R.mipmap.text_type_select);
                    break;
                case 1:
                    hideAll();
                    File file1 = new File(path, "SourceHanSansK-ExtraLight.ttf");
                    if (file1.exists()) {
                        cb2.setVisibility(View.VISIBLE);
                        cb2.setImageResource(R.mipmap.text_type_select);
                    } else {
                        // A chosen font whose file is gone, for example deleted after download,
                        // shows its download button in place of the icon.
                        b2.setVisibility(View.VISIBLE);
                    }


                    break;
                case 2:
                    hideAll();
                    File file2 = new File(path, "SourceHanSansK-Light.ttf");
                    if (file2.exists()) {
                        cb3.setVisibility(View.VISIBLE);
                        cb3.setImageResource(R.mipmap.text_type_select);
                    } else {
                        b3.setVisibility(View.VISIBLE);
                    }

                    break;
                case 3:
                    hideAll();
                    File file3 = new File(path, "SourceHanSerifCN-ExtraLight.ttf");
                    if (file3.exists()) {
                        cb4.setVisibility(View.VISIBLE);
                        cb4.setImageResource(R.mipmap.text_type_select);
                    } else {
                        b4.setVisibility(View.VISIBLE);
                    }

                    break;
                case 4:
                    hideAll();
                    File file4 = new File(path, "SourceHanSerifCN-Light.ttf");
                    if (file4.exists()) {
                        cb5.setVisibility(View.VISIBLE);
                        cb5.setImageResource(R.mipmap.text_type_select);
                    } else {
                        b5.setVisibility(View.VISIBLE);
                    }
                    break;

                case 5:
                    // The custom row is shown and highlighted only when its file exists; if the
                    // saved name points to a missing file, the row stays visible but
                    // unhighlighted.
                    String fontName = ReadSettingManager.getInstance().getTextTypeName();
                    if (fontName !=null&&!fontName.equals(""))
                    {
                        hideAll();
                        File file5 = new File(path, fontName);
                        cb6.setVisibility(View.VISIBLE);
                        if (file5.exists()) {
                            cb6.setImageResource(R.mipmap.text_type_select);
                        } else {
                            cb6.setImageResource(R.mipmap.text_type);
                        }
                    }
                    break;
            }
            setData();

        }
    }
    /**
     * For each of the four downloadable fonts, an existing file shows its icon, highlighted only
     * when it matches `type`, and hides the ring and button. A missing file shows the download
     * button, but only if no ring is visible for that row.
     */
    private void setData()
    {
        if(view !=null) {




             File file1 = new File(path, "SourceHanSansK-ExtraLight.ttf");
            if (file1.exists()) {
                cb2.setVisibility(View.VISIBLE);
                if (type == 1) {
                    cb2.setImageResource(R.mipmap.text_type_select);
                }else
                {
                    cb2.setImageResource(R.mipmap.text_type);
                }
                cv2.setVisibility(View.GONE);
                cb2.setVisibility(View.VISIBLE);
                b2.setVisibility(View.GONE);
            } else {
                // A visible ring means a download for this font started from this dialog and has
                // not finished, so the row keeps showing progress instead of the button.
                if (cv2.getVisibility()==View.GONE)
                {
                    cv2.setVisibility(View.GONE);
                    cb2.setVisibility(View.GONE);
                    b2.setVisibility(View.VISIBLE);
                }

            }

             File file2 = new File(path, "SourceHanSansK-Light.ttf");
            if (file2.exists()) {
                cb3.setVisibility(View.VISIBLE);
                if(type == 2) {
                    cb3.setImageResource(R.mipmap.text_type_select);
                }else
                {
                    cb3.setImageResource(R.mipmap.text_type);
                }
                cv3.setVisibility(View.GONE);
                cb3.setVisibility(View.VISIBLE);
                b3.setVisibility(View.GONE);
            } else {
                if (cv3.getVisibility()==View.GONE)
                {
                    cv3.setVisibility(View.GONE);
                    cb3.setVisibility(View.GONE);
                    b3.setVisibility(View.VISIBLE);
                }

            }

             File file3 = new File(path, "SourceHanSerifCN-ExtraLight.ttf");
            if (file3.exists()) {
                cb4.setVisibility(View.VISIBLE);
                if(type == 3) {
                    cb4.setImageResource(R.mipmap.text_type_select);
                }else
                {
                    cb4.setImageResource(R.mipmap.text_type);
                }
                cv4.setVisibility(View.GONE);
                cb4.setVisibility(View.VISIBLE);
                b4.setVisibility(View.GONE);
            } else {
                if (cv4.getVisibility()==View.GONE)
                {
                    cv4.setVisibility(View.GONE);
                    cb4.setVisibility(View.GONE);
                    b4.setVisibility(View.VISIBLE);
                }

            }

             File file4 = new File(path, "SourceHanSerifCN-Light.ttf");
            if (file4.exists()) {
                cb5.setVisibility(View.VISIBLE);
                if(type == 4) {
                    cb5.setImageResource(R.mipmap.text_type_select);
                }else
                {
                    cb5.setImageResource(R.mipmap.text_type);
                }
                cv5.setVisibility(View.GONE);
                cb5.setVisibility(View.VISIBLE);
                b5.setVisibility(View.GONE);
            } else {

                if (cv5.getVisibility()==View.GONE)
                {
                    cv5.setVisibility(View.GONE);
                    cb5.setVisibility(View.GONE);
                    b5.setVisibility(View.VISIBLE);
                }


            }

            // The custom row is always visible here; it is highlighted only when type is 5, the
            // name is set and the file exists. For example, with type 5 and a deleted file, it is
            // shown unhighlighted.
            String fontName = ReadSettingManager.getInstance().getTextTypeName();
            if (fontName !=null&&!fontName.equals("")) {
                 File file5 = new File(path, fontName);
                if (file5.exists()) {
                    cb6.setVisibility(View.VISIBLE);
                    if (type == 5) {
                        cb6.setImageResource(R.mipmap.text_type_select);
                    } else {
                        cb6.setImageResource(R.mipmap.text_type);
                    }
                }else
                {
                    cb6.setVisibility(View.VISIBLE);
                    cb6.setImageResource(R.mipmap.text_type);
                }


            } else {
                cb6.setVisibility(View.VISIBLE);
                cb6.setImageResource(R.mipmap.text_type);
            }


        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    /**
     * Passes the URL to the downloader; start, progress and end are reported through the listener
     * set in initListener.
     */
    public void downLoad(String url) {

        downloadUtil.prepare(url);

    }



}
