/*
 * Gives a process-wide facade over the recording service: a lazily created singleton that
 * remembers the Application passed to init and forwards each call to static methods of
 * RecordService. start, stop, pause and release need that Application and do nothing when init has
 * not run, with start also logging an error. Config, output path, format, callback and listener
 * setters forward regardless of init, so they can be set before it.
 */
package appglobal;

import android.annotation.SuppressLint;
import android.app.Application;

import cn.zalmevex.ocr.scanner.recordsx.recorder.RecordConfig;
import cn.zalmevex.ocr.scanner.recordsx.recorder.RecordHelper;
import cn.zalmevex.ocr.scanner.recordsx.recorder.RecordService;
import cn.zalmevex.ocr.scanner.recordsx.utils.Logger;

import recordlistener.RecordCallback;
import recordlistener.RecordDataListener;
import recordlistener.RecordStateListener;
import recordlistener.RecordTimeListener;
import recordlistener.RecordVoiceListener;

public class Recorder {
    @SuppressLint("StaticFieldLeak")
    public static volatile Recorder instance;

    private Recorder() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static Recorder getInstance() {
        if (instance == null) {
            synchronized (Recorder.class) {
                if (instance == null) {
                    instance = new Recorder();
                }
            }
        }
        return instance;
    }

    public Application application;

    /**
     * Logger.isDebug is static, so this flag is changed for all code that reads it, not only for
     * this class.
     */
    public void init(Application application, boolean isDebug) {
        this.application = application;
        Logger.isDebug = isDebug;
    }

    public void setCallback(RecordCallback callback) {
        RecordService.setRecordCallback(callback);
    }

    public static final String TAG = "if";

    public void start() {

        if (application == null) {
            Logger.e(TAG, "未进行初始化");
            return;
        }
        Logger.i(TAG, "start...");

        RecordService.start(application);
    }

    public void stop() {
        if (application == null) {
            return;
        }
        RecordService.stop(application);
    }

    public void pause() {
        if (application == null) {
            return;
        }
        RecordService.pause(application);
    }

    public void release() {
        if (application == null) {
            return;
        }
        RecordService.release(application);
    }

    public RecordHelper.RecordState getState() {
        return RecordService.getState();
    }

    public RecordConfig getConfig() {
        return RecordService.getRecordConfig();
    }


    /**
     * The whole config goes to RecordService and its boolean comes back unchanged; no init check
     * is made here.
     */
    public boolean prepare(RecordConfig config) {
        return RecordService.changeRecordConfig(config);
    }

    public void setOutputPath(String outputPath) {
        RecordService.changeRecordDir(outputPath);
    }

    public boolean setFormat(RecordConfig.RecordFormat format) {
        return RecordService.changeFormat(format);
    }

    public void setStateListener(RecordStateListener stateListener) {
        RecordService.setRecordStateListener(stateListener);
    }

    public void setDataListener(RecordDataListener dataListener) {
        RecordService.setRecordDataListener(dataListener);
    }

    public void setVoiceListener(RecordVoiceListener voiceListener) {
        RecordService.setRecordVoiceListener(voiceListener);
    }

    public void setTimeListener(RecordTimeListener timeListener) {
        RecordService.setRecordTimeListener(timeListener);
    }

}
