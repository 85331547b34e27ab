/*
 * Shows a test screen with two text items that each play a MIDI file from the app's private files
 * directory through MidiPlayer. initView sets the layout, and initData looks up both TextViews and
 * makes this activity their click listener, so those lookups depend on the layout from initView
 * already being applied. onClick picks the file by the clicked view's id.
 */
package quanedor.xinweitech.cn.yj;

import android.view.View;
import android.widget.TextView;

import com.libfluidsynth.jni.MidiPlayer;

import java.io.File;

import quanedor.xinweitech.cn.yj.base.BaseActivity;
import quanedor.xinweitech.cn.yj.base.BaseApplication;

public class MidiTestActivity extends BaseActivity implements View.OnClickListener{
    TextView text1,text2;
    @Override
    protected void initView() {
        setContentView(R.layout.active_miditest);
    }

    @Override
    protected void initData() {
        text1=(TextView)findViewById(R.id.text1);
        text2=(TextView)findViewById(R.id.text2);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void initArgs() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text1:
                // Builds the path to 41.mid inside the app's internal files directory and plays it
                // only when that file is present.
                String path = BaseApplication.getAppContext().getFilesDir()+ File.separator+"41.mid";
                if(new File(path).exists()){
                    MidiPlayer.play(path,60);
                }
                break;
            case R.id.text2:
                // Plays music11.mid from the same directory without checking first whether it
                // exists.
                MidiPlayer.play(BaseApplication.getAppContext().getFilesDir()+ File.separator+"music11.mid",60);
                break;
            default:
                break;
        }
    }
}
