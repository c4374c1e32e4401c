/*
 * Picks the reader's typeface from the text type stored in ReadSettingManager. Font files are
 * loaded from one fixed folder on external storage, and the system default is used when a file is
 * missing. The result is kept in a static field that each call overwrites, and that field is what
 * gets returned.
 */
package com.jallavik.pocketbook.util;

import android.graphics.Typeface;
import android.os.Environment;

import com.jallavik.pocketbook.bean.gen.ReadSettingManager;

import java.io.File;

public class TypeFaceUtils {

    static Typeface typeface;
    public static Typeface getTypeFace(){
        try {

            // Every font file, including the user's own choice in case 5, is looked up in this one
            // folder.
            String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/meiriq-download";
            //0 默认，1 思源黑体ExLight  2 思源黑体 Light 3 思源宋体 ExLight 4 思源宋体 Light 5 字体选择

            int textType= ReadSettingManager.getInstance().getTextType();
            switch (textType){
                case 0:
                    typeface=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
                    break;
                case 1:
                    File file1=new File(path,"SourceHanSansK-ExtraLight.ttf");
                    if(file1.exists())
                        typeface=Typeface.createFromFile(file1);
                    else
                        typeface=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);

                    break;
                case 2:
                    File file2=new File(path,"SourceHanSansK-Light.ttf");
                    if(file2.exists())
                        typeface=Typeface.createFromFile(file2);
                    else
                        typeface=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
                    break;

                case 3:
                    File file3=new File(path,"SourceHanSerifCN-ExtraLight.ttf");
                    if(file3.exists())
                        typeface=Typeface.createFromFile(file3);
                    else
                        typeface=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
                    break;
                case 4:
                    File file4=new File(path,"SourceHanSerifCN-Light.ttf");
                    if(file4.exists())
                        typeface=Typeface.createFromFile(file4);
                    else
                        typeface=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
                    break;
                case 5:
                    // Case 5 takes a file name saved in settings; a null or empty name, or a name
                    // with no file behind it, gives the default typeface.
                    String textfile= ReadSettingManager.getInstance().getTextTypeName();
                    if(textfile!=null&&!textfile.equals("")){
                        File file5=new File(path,textfile);
                        if(file5.exists())
                            typeface=Typeface.createFromFile(file5);
                        else
                            typeface=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
                        break;
                    }else typeface=Typeface.create(Typeface.DEFAULT,Typeface.NORMAL);
                    break;
                // An unknown type leaves the field unchanged, so the previous call's typeface is
                // returned, or null if none was ever set.
                default:

            }
        }catch (Exception e){
            // If any step throws, the trace is printed and whatever the field last held is
            // returned.
            e.printStackTrace();
        }
        return  typeface;
    }
}
