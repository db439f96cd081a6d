// Stand-in for the support library's android.support.v7.app.AppCompatActivity, the base class of
// Album 2.1.3's screens (com.yanzhenjie.album.mvp.BaseActivity). The build uses AndroidX, so this
// is AndroidX's AppCompatActivity under the old name: Album's picker classes load, and a picker
// started by the app records its Action (AlbumActivity.sResult) as on a phone.
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
