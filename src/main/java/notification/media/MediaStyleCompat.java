/*
 * Builds media-player notification styles on top of NotificationCompat.Style. On API 21 and above,
 * the settings go to the platform Notification.MediaStyle, or to DecoratedMediaCustomViewStyle on
 * 24 and above. Older releases instead get RemoteViews layouts built here, with action buttons and
 * an optional cancel button. Callers configure the style through chained setters for the session
 * token, compact action indices and the cancel button with its intent. The builder then calls
 * apply and the make-view hooks. DecoratedMediaStyle overrides those hooks to merge the app's
 * custom views into the media layouts and to tint their background.
 */
package notification.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RestrictTo;

import androidx.core.app.BundleCompat;
import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

import androidx.annotation.RequiresApi;

import androidx.media.R;

public class MediaStyleCompat {
    private MediaStyleCompat() {}


    public static class MediaStyle extends NotificationCompat.Style {

        /**
         * Session token passed to the platform style on API 21 and above; when it is null the
         * session is left unset.
         */
        public MediaSessionCompat.Token token;

        /**
         * Indices into the builder's action list for the compact view. Null means none were chosen
         * and the pre-21 big view shows no buttons.
         */
        public int[] actionsInCompactView = null;

        public PendingIntent cancelButtonIntent;
        /**
         * setShowCancelButton writes this only below API 21, so on newer releases it keeps its
         * default of false.
         */
        public boolean showCancelButton;

        public static final int MAX_ACTION_BUTTONS = 5;
        public static final int MAX_COMPACT_ACTIONS = 3;

        /**
         * Reads the token back from a built notification's extras. On 21 and above it is stored as
         * a Parcelable and wrapped with fromToken. Older releases keep only the binder: it is
         * written into a fresh Parcel, rewound to position 0 so CREATOR reads from the start, and
         * the Parcel is recycled afterwards. Returns null when the extras or the entry are
         * missing.
         */
        public static MediaSessionCompat.Token getMediaSessionToken(final Notification notification) {
            final Bundle extras = NotificationCompat.getExtras(notification);
            if (extras != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    final Parcelable tokenParcelable = extras.getParcelable("android.mediaSession");
                    if (tokenParcelable != null) {
                        return MediaSessionCompat.Token.fromToken(tokenParcelable);
                    }
                } else {
                    final IBinder tokenBinder = BundleCompat.getBinder(extras, "android.mediaSession");
                    if (tokenBinder != null) {
                        final Parcel p = Parcel.obtain();
                        p.writeStrongBinder(tokenBinder);
                        p.setDataPosition(0);
                        final MediaSessionCompat.Token token = MediaSessionCompat.Token.CREATOR.createFromParcel(p);
                        p.recycle();
                        return token;
                    }
                }
            }
            return null;
        }


        public MediaStyle() {}


        public MediaStyle(NotificationCompat.Builder builder) {
            // setBuilder links this style to the builder, which gives the make-view methods access
            // to styleBuilder's actions and context.
            setBuilder(builder);
        }


        /**
         * The indices are stored as given. The pre-21 big view uses at most the first three of
         * them.
         */
        public MediaStyle setShowActionsInCompactView(int... actions) {
            this.actionsInCompactView = actions;
            return this;
        }


        public MediaStyle setMediaSession(MediaSessionCompat.Token token) {
            this.token = token;
            return this;
        }


        public MediaStyle setShowCancelButton(boolean show) {
            // Ignored on API 21 and above, where the platform style draws the notification.
            if (Build.VERSION.SDK_INT < 21) {
                this.showCancelButton = show;
            }
            return this;
        }


        public MediaStyle setCancelButtonIntent(PendingIntent pendingIntent) {
            this.cancelButtonIntent = pendingIntent;
            return this;
        }


        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public void apply(NotificationBuilderWithBuilderAccessor builder) {
            // On 21 and above, the platform style is created and filled by applyMediaSession.
            // Below that, showing the cancel button makes the notification ongoing, so it cannot
            // be swiped away.
            if (Build.VERSION.SDK_INT >= 21) {
                builder.getBuilder().setStyle(applyMediaSession(new Notification.MediaStyle()));
            } else if (showCancelButton) {

                builder.getBuilder().setOngoing(true);
            }
        }


        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
            // Returning null on 21 and above leaves the layout to the platform style that apply
            // installed.
            if (Build.VERSION.SDK_INT >= 21) {
                return null;
            }
            return makeContentView();
        }


        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 21) {
                return null;
            }
            return makeBigContentView();
        }


        public RemoteViews makeBigContentView() {
            final RemoteViews bigContentView = applyStandardTemplate(false, getContentMediaLayout(), true);
            // The compact count is capped at three and at the array length. The loop throws once i
            // reaches the number of actions; for example, three compact indices with two actions
            // fail at i = 2.
            final int numActions = styleBuilder.actions.size();
            final int numActionsInCompact = actionsInCompactView == null ? 0
                    : Math.min(actionsInCompactView.length, MAX_COMPACT_ACTIONS);
            // The action container is emptied first so only the buttons added below appear in it.
            bigContentView.removeAllViews(R.id.media_actions);
            if (numActionsInCompact > 0) {
                for (int i = 0; i < numActionsInCompact; i++) {
                    if (i >= numActions) {
                        throw new IllegalArgumentException(String.format(
                                "setShowActionsInCompactView: action %d out of bounds (max %d)", i,
                                numActions - 1));
                    }
                    final NotificationCompat.Action action = styleBuilder.actions.get(actionsInCompactView[i]);
                    final RemoteViews button = generateActionButton(action);
                    bigContentView.addView(R.id.media_actions, button);
                }
            }

            // With the cancel button shown, the end padder is hidden to make room for it. Without
            // it, the padder keeps the spacing and the button is hidden. The button's alpha comes
            // from an integer resource.
            if (showCancelButton) {
                bigContentView.setViewVisibility(R.id.end_padder, View.GONE);
                bigContentView.setViewVisibility(R.id.cancel_action, View.VISIBLE);
                bigContentView.setOnClickPendingIntent(R.id.cancel_action, cancelButtonIntent);
                bigContentView.setInt(R.id.cancel_action, "setAlpha",
                        styleBuilder.context.getResources().getInteger(R.integer.cancel_button_image_alpha));
            } else {
                bigContentView.setViewVisibility(R.id.end_padder, View.VISIBLE);
                bigContentView.setViewVisibility(R.id.cancel_action, View.GONE);
            }
            return bigContentView;
        }


        public RemoteViews makeContentView() {
            // At most five actions are shown. The layout depends on that capped count: zero to
            // three actions pick the narrow layout, four or five the wide one.
            final int numActions = Math.min(styleBuilder.actions.size(), MAX_ACTION_BUTTONS);
            final RemoteViews contentView = applyStandardTemplate(false, getBigMediaLayout(numActions), false);
            contentView.removeAllViews(R.id.media_actions);
            if (numActions > 0) {
                for (int i = 0; i < numActions; i++) {
                    final RemoteViews button = generateActionButton(styleBuilder.actions.get(i));
                    contentView.addView(R.id.media_actions, button);
                }
            }
            if (showCancelButton) {
                contentView.setViewVisibility(R.id.cancel_action, View.VISIBLE);
                contentView.setInt(R.id.cancel_action, "setAlpha",
                        styleBuilder.context.getResources().getInteger(R.integer.cancel_button_image_alpha));
                contentView.setOnClickPendingIntent(R.id.cancel_action, cancelButtonIntent);
            } else {
                contentView.setViewVisibility(R.id.cancel_action, View.GONE);
            }
            return contentView;
        }


        public final RemoteViews generateActionButton(NotificationCompat.Action action) {
            // An action without a PendingIntent still shows its icon but gets no click handler.
            final boolean tombstone = action.getActionIntent() == null;
            final RemoteViews button = new RemoteViews(styleBuilder.context.getPackageName(),
                    R.layout.notification_media_action);
            button.setImageViewResource(R.id.action0, action.getIcon());
            if (!tombstone) {
                button.setOnClickPendingIntent(R.id.action0, action.getActionIntent());
            }
            // setContentDescription needs API 15, so older releases show the button without its
            // title as a description.
            if (Build.VERSION.SDK_INT >= 15) {
                button.setContentDescription(R.id.action0, action.getTitle());
            }
            return button;
        }


        public int getBigMediaLayout(int actionCount) {
            // Three or fewer actions select the narrow variant.
            return actionCount <= MAX_COMPACT_ACTIONS ? R.layout.notification_template_big_media_narrow
                    : R.layout.notification_template_big_media;
        }


        public int getContentMediaLayout() {
            return R.layout.notification_template_media;
        }


        @RequiresApi(21)
        public Notification.MediaStyle applyMediaSession(Notification.MediaStyle mediaStyle) {
            // Only non-null settings are copied, so an unset token or unset indices leave the
            // platform style's defaults in place. The compat token is unwrapped to a platform
            // MediaSession.Token.
            if (actionsInCompactView != null) {
                mediaStyle.setShowActionsInCompactView(actionsInCompactView);
            }
            if (token != null) {
                mediaStyle.setMediaSession((MediaSession.Token) token.getToken());
            }
            return mediaStyle;
        }
    }

    /**
     * Variant for notifications with custom content views. On API 24 and above, the platform
     * decorated style does the work and every view hook returns null. Below that, the media
     * layouts are built as in MediaStyle and the app's custom views are copied into them.
     */
    public static class DecoratedMediaStyle extends MediaStyle {


        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public void apply(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                builder.getBuilder().setStyle(applyMediaSession(new Notification.DecoratedMediaCustomViewStyle()));
            } else {
                // Below 24 this falls back to MediaStyle.apply: the platform MediaStyle on 21 to
                // 23, or the ongoing flag for the cancel button below 21.
                super.apply(builder);
            }
        }


        public final void applyBackgroundColor(RemoteViews contentView) {
            final int n;
            // A builder colour of 0 counts as unset and falls back to the default media background
            // resource, so fully transparent black cannot be chosen.
            if (styleBuilder.getColor() != 0) {
                n = styleBuilder.getColor();
            } else {
                n = styleBuilder.context.getResources()
                        .getColor(R.color.notification_material_background_media_default_color);
            }
            contentView.setInt(R.id.status_bar_latest_event_content, "setBackgroundColor", n);
        }


        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                return null;
            }
            // The regular custom view is preferred, with the big one as fallback. With neither
            // there is nothing to decorate, and null keeps the standard content view.
            RemoteViews content = styleBuilder.getContentView() != null
                    ? styleBuilder.getContentView() : styleBuilder.getBigContentView();
            if (content == null) {
                return null;
            }
            final RemoteViews contentViewMedia = makeContentView();
            copyContent(contentViewMedia, content);
            // The tint is applied only on 21 to 23, because 24 and above returned earlier.
            if (Build.VERSION.SDK_INT >= 21) {
                applyBackgroundColor(contentViewMedia);
            }
            return contentViewMedia;
        }


        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                return null;
            }
            final RemoteViews content = styleBuilder.getBigContentView();
            final boolean customContent = content != null;
            // On 21 to 23, a big media view is built whenever either custom view exists, the big
            // custom view is copied only if one was set, and the result is tinted. Below 21, the
            // view is returned only when a big custom view exists, and it is not tinted. Every
            // other case returns null, which keeps the default.
            if (Build.VERSION.SDK_INT >= 21) {
                final boolean createCustomContent = customContent || styleBuilder.getContentView() != null;
                if (createCustomContent) {
                    final RemoteViews bigContentViewMedia = makeBigContentView();
                    if (customContent) {
                        copyContent(bigContentViewMedia, styleBuilder.getBigContentView());
                    }
                    applyBackgroundColor(bigContentViewMedia);
                    return bigContentViewMedia;
                }
            } else {
                final RemoteViews bigContentViewMedia = makeBigContentView();
                if (customContent) {
                    copyContent(bigContentViewMedia, styleBuilder.getBigContentView());
                    return bigContentViewMedia;
                }
            }
            return null;
        }


        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeHeadsUpContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                return null;
            }
            // Follows the same path as makeContentView, taking the heads-up custom view first and
            // the big custom view as fallback.
            RemoteViews content = styleBuilder.getHeadsUpContentView() != null
                    ? styleBuilder.getHeadsUpContentView() : styleBuilder.getBigContentView();
            if (content == null) {
                return null;
            }
            final RemoteViews contentViewMedia = makeContentView();
            copyContent(contentViewMedia, content);
            if (Build.VERSION.SDK_INT >= 21) {
                applyBackgroundColor(contentViewMedia);
            }
            return contentViewMedia;
        }


        @Override
        public int getBigMediaLayout(int actionCount) {
            // Uses the same three-action threshold as the base class, but picks the custom-content
            // layout variants.
            return actionCount <= MAX_COMPACT_ACTIONS ? R.layout.notification_template_big_media_narrow_custom
                    : R.layout.notification_template_big_media_custom;
        }


        @Override
        public int getContentMediaLayout() {
            // The custom media layout is used only when a big custom view exists for
            // makeBigContentView to copy in.
            return styleBuilder.getBigContentView() != null ? R.layout.notification_template_media_custom
                    : super.getContentMediaLayout();
        }
    }
}
