// Stand-in for the support library's android.support.v4.app.Fragment, which Album 2.1.3
// (com.yanzhenjie:album, built on the support library) names in its Album.image(Fragment)
// overloads. The build uses AndroidX, so this is AndroidX's Fragment under the old name: it lets
// Album.image(Context) calls compile and lets Album's classes load.
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
