package examples;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ellabex.cn.adview.BannerAdView;
import com.ellabex.cn.adview.InterstitalAdView;
import com.ellabex.cn.adview.JifenManager;
import com.ellabex.cn.adview.Manager;

/**
 * Example of a host app's screen that embeds the com.ellabex.cn SDK: a banner at the top, an
 * interstitial over the screen, and a button that opens the points wall. The space ids come from
 * the manifest's meta-data BANNER_SPACEID, INT_SPACEID and JIFEN_SPACEID.
 */
public class EllabexHostActivity extends Activity {
    private BannerAdView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // joint debugging: the SDK talks to the test hosts (here the stand-in server)
        Manager.setTest(true);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        banner = new BannerAdView(this);
        layout.addView(banner);
        final JifenManager jifen = new JifenManager(this);
        Button wall = new Button(this);
        wall.setText("积分墙");
        wall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jifen.showOffer();
            }
        });
        layout.addView(wall);
        setContentView(layout);
        new InterstitalAdView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        banner.onResume();
    }
}
