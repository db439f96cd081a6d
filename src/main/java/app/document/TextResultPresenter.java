/*
 * Handles a text-result screen. It saves edited OCR text by file id, rewrites the text's
 * punctuation or letter case and stores the result, and exports text to a .txt file or, through an
 * asset template, to a .doc file in the output directory. Each public action shows the view's
 * loading dialog and wraps a static worker in an Observable composed with ioMainTransformer. It
 * registers the subscription with addDisposable and closes the dialog in onNext and in onError.
 * The workers either write a file and return its path, or update the database row, then emit the
 * stored text and complete.
 */
package app.document;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

import app.util4.FilePathUtils;
import app.util4.WordDocUtils;
import app.util4.RxResponseTransformers;

import app.init2.AppInit;

import app.ui.base.BasePresenter;

import app.contract2.ImportContract;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TextResultPresenter extends BasePresenter<ImportContract.ImportView> implements ImportContract.ImportPresenter {

    @Override
    public void saveContent(long fileId, String str) {
        view.showLoadingDialog();

        // Observable.create runs updateOcrContent only on subscription, and an exception thrown
        // inside the lambda is routed to onError rather than thrown to the caller.
        addDisposable(io.reactivex.Observable.<String>create(emitter ->
                updateOcrContent(fileId, str, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "保存失败") {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();
                        view.showImportPath(path);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so ErrorHandlingObserver handles the error with
                        // the failure message before the dialog is dismissed.
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                }));

    }

    @Override
    public void convertSymbol(int type, String contentStr, long fileId) {

        this.view.showLoadingDialog();

        // Same flow as saveContent, but the emitted value is the converted text already written to
        // the database.
        addDisposable(io.reactivex.Observable.<String>create(emitter -> updateOcrPunctuation(type, contentStr, fileId, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "执行失败") {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();

                        view.showImportPath(path);


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                }));
    }

    @Override
    public void exportTxt(String text, String title) {

        this.view.showLoadingDialog();

        // Observable.just wraps the text and map calls writeTxtFile, so an IO exception thrown
        // while writing becomes onError.
        addDisposable(io.reactivex.Observable.just(text)
                .map(s -> writeTxtFile(title, s))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "导出失败") {
                    @Override
                    public void onNext(String result) {
                        view.dismissLoadingDialog();

                        // The result is the full path of the written .txt file.
                        view.showImportStatus(result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                }));
    }

    @Override
    public void exportWord(String text, String title) {

        view.showLoadingDialog();

        // writeDocFile returns the .doc path, which is passed to showImportName rather than
        // showImportStatus.
        addDisposable(io.reactivex.Observable.just(text)
                .map(s -> writeDocFile(title, s))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "导出失败") {
                    @Override
                    public void onNext(String result) {
                        view.dismissLoadingDialog();

                        view.showImportName(result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();
                    }

                }));
    }


    @Override
    public void convertCase(int type, String title, long fileId) {

        this.view.showLoadingDialog();

        addDisposable(io.reactivex.Observable.<String>create(emitter ->
                updateOcrCase(type, title, fileId, emitter))
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<String>(view, "执行失败") {
                    @Override
                    public void onNext(String path) {
                        view.dismissLoadingDialog();

                        view.showImportPath(path);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.dismissLoadingDialog();

                    }

                }));
    }

    /**
     * Builds the path as output directory plus fileName plus ".txt", so a title "notes" gives
     * "<outDir>notes.txt". It deletes any existing file there, writes the message and returns the
     * path.
     */
    public static String writeTxtFile(String fileName, String message) throws Exception {
        String filePath = FilePathUtils.getOutPathDir() + fileName + ".txt";
        // an existing file with the same name is removed first
        if (com.blankj.utilcode.util.FileUtils.isFileExists(filePath)) {
            com.blankj.utilcode.util.FileUtils.delete(filePath);
        }
        File file = new File(filePath);
        FileOutputStream fout = new FileOutputStream(file);
        // getBytes() with no argument encodes with the platform default charset.
        byte[] bytes = message.getBytes();
        fout.write(bytes);
        fout.close();
        return filePath;
    }

    /**
     * Builds "<outDir>fileName.doc", removes any old file, and fills the word_template.doc asset
     * by replacing its $content$ placeholder with the message, written to that path.
     */
    public static String writeDocFile(String fileName, String message) throws Exception {
        String filePath = FilePathUtils.getOutPathDir() + fileName + ".doc";

        if (com.blankj.utilcode.util.FileUtils.isFileExists(filePath)) {
            com.blankj.utilcode.util.FileUtils.delete(filePath);
        }

        InputStream inputStream = AppInit.getApplication().getAssets().open("word_template.doc");

        Map<String, String> valuesMap = new HashMap<String, String>();

        // Newlines become carriage returns, the paragraph mark of the .doc format, so "a\nb" is
        // stored as "a\rb".
        valuesMap.put("$content$", message.replace("\n", "\r"));

        WordDocUtils.replaceTextInStream(inputStream, filePath, valuesMap);

        return filePath;
    }


    public static void updateOcrContent(long fileId, String title, ObservableEmitter<String> emitter) throws Exception {

        // Stores the given text as the OCR content of the row for fileId before emitting it, so
        // the view only sees text that was saved.
        DBFileUtils.updataOcrContentByFileId(fileId, title);

        emitter.onNext(title);

        emitter.onComplete();
    }

    // type 0 turns ASCII punctuation into full-width punctuation, any other type turns it back
    public static void updateOcrPunctuation(int type, String contentStr, long fileId, ObservableEmitter<String> emitter) throws Exception {
        // Both branches assign content, so the empty initial value is always replaced.
        String content = "";

        if (type == 0) {

            // Each replace scans the whole string, so "Hi, ok?" becomes "Hi， ok？", with brackets
            // turned into 【】 and parentheses into full-width ones.
            content = contentStr.replace(",", "，").replace(".", "。").replace("?", "？")
                    .replace("!", "！").replace(":", "：").replace(";", "；")
                    .replace("]", "】").replace("[", "【")
                    .replace("(", "（").replace(")", "）");

        } else {
            // Maps the same ten full-width characters back to ASCII, so converting with type 0 and
            // then any other type restores ASCII text that had no full-width punctuation to begin
            // with.
            content = contentStr.replace("，", ",").replace("。", ".").replace("？", "?")
                    .replace("！", "!").replace("：", ":").replace("；", ";")
                    .replace("】", "]").replace("【", "[")
                    .replace("（", "(").replace("）", ")");
        }

        // The converted text is persisted first and then emitted, so the view receives exactly the
        // stored value.
        DBFileUtils.updataOcrContentByFileId(fileId, content);

        emitter.onNext(content);

        emitter.onComplete();
    }

    // type 0 converts to lower case, any other type to upper case
    public static void updateOcrCase(int type, String title, long fileId, ObservableEmitter<String> emitter) throws Exception {

        String content = "";


        if (type == 0) {

            // toLowerCase() and toUpperCase() without a Locale follow the default locale.
            content = title.toLowerCase();

        } else {

            content = title.toUpperCase();
        }


        DBFileUtils.updataOcrContentByFileId(fileId, content);

        emitter.onNext(content);

        emitter.onComplete();
    }

}
