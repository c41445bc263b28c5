/*
 * Handles the banner request for the main screen. For a usable topic it shows the title image,
 * loads the topic cover into it, builds a pulse animation and starts the refresh timer, then sets
 * a click that opens the topic page. The image and animation are stored on MainActivity, where
 * MainHandler replays the pulse.
 */
package com.elmevia.tyyd.app.activities;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.elmevia.tyyd.audiobook.R;
import com.elmevia.tyyd.audiobook.network.BaseCallback;
import com.elmevia.tyyd.audiobook.network.HttpRequest;
import com.elmevia.tyyd.audiobook.network.TopicActivityRequest;

final class BannerLoadCallback extends BaseCallback {
    final MainActivity mainActivity;

    BannerLoadCallback(final MainActivity activity, final Activity activity1, final HttpRequest response) {
        super(activity1, response);
        mainActivity = activity;
    }

    @Override
    protected final void onSuccess(final HttpRequest response) {
        final TopicActivityRequest bannerData = (TopicActivityRequest) response;
        // A null response, a missing topic or a topic id of "0" means no banner, so the image is
        // left as it was.
        if (bannerData == null || bannerData.topic == null || bannerData.topic.id.equals("0")) {
            return;
        }
        mainActivity.adImage = (ImageView) mainActivity.findViewById(R.id.main_title_img);
        mainActivity.adImage.setVisibility(View.VISIBLE);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bannerData.topic.cover, mainActivity.adImage);
        // Shrinks to 70% about the view centre; with REVERSE, 500 ms and 3 repeats, one run takes
        // 2 seconds: shrink, grow, shrink, grow.
        mainActivity.pulseAnimation = new ScaleAnimation(1.0F, 0.7F, 1.0F, 0.7F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        mainActivity.pulseAnimation.setDuration(500L);
        mainActivity.pulseAnimation.setRepeatCount(3);
        mainActivity.pulseAnimation.setRepeatMode(Animation.REVERSE);
        mainActivity.startRefreshTimer();
        mainActivity.adImage.setOnClickListener(new BannerClickListener(this, bannerData));
    }

    @Override
    protected final void onFailure(final HttpRequest response) {}
}
