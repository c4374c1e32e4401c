/*
 * Inflates the activity_synth layout and looks up its control buttons, text input and scrolling
 * output view, keeping them in protected fields for subclasses to use.
 */
package com.jallavik.pocketbook.demo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallavik.pocketbook.R;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    protected Button mSpeak;
    protected Button mPause;
    protected Button mResume;
    protected Button mStop;
    protected Button mSynthesize;
    protected Button mBatchSpeak;
    protected Button mLoadModel;
    /**
     * Holds the seven control buttons in a fixed order, so subclasses can treat them as a group;
     * mHelp is not included.
     */
    protected Button[] buttons;
    protected Button mHelp;

    protected EditText mInput;
    protected TextView mShowText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synth);
        initialView();
    }

    private void initialView() {
        mSpeak = this.findViewById(R.id.speak);
        mPause = this.findViewById(R.id.pause);
        mResume = this.findViewById(R.id.resume);
        mStop = this.findViewById(R.id.stop);
        mSynthesize = this.findViewById(R.id.synthesize);
        mBatchSpeak = this.findViewById(R.id.batchSpeak);
        mLoadModel = this.findViewById(R.id.loadModel);
        buttons = new Button[]{mSpeak, mPause, mResume, mStop, mSynthesize, mBatchSpeak, mLoadModel};
        mHelp = this.findViewById(R.id.help);
        {
            mInput = this.findViewById(R.id.input);
            mShowText = this.findViewById(R.id.showText);
            // ScrollingMovementMethod lets mShowText scroll its own text once the text is longer
            // than the view.
            mShowText.setMovementMethod(new ScrollingMovementMethod());
        }
    }
}
