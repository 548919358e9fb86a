/*
 * Unlike the support library, whose NotificationCompat.Builder is a class of its own, this Builder
 * subclasses the platform Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the support library's NotificationCompat: hands on to {@link Notification.Builder}.
 */
public class NotificationCompat {

	public static class Builder extends Notification.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		public Builder setContentTitle(CharSequence title) {
			super.setContentTitle(title);
			return this;
		}

		@Override
		public Builder setContentText(CharSequence text) {
			super.setContentText(text);
			return this;
		}

		@Override
		public Builder setDefaults(int defaults) {
			super.setDefaults(defaults);
			return this;
		}

		@Override
		public Builder setAutoCancel(boolean autoCancel) {
			super.setAutoCancel(autoCancel);
			return this;
		}

		@Override
		public Builder setStyle(Notification.Style style) {
			super.setStyle(style);
			return this;
		}

		@Override
		public Builder setLargeIcon(Bitmap icon) {
			super.setLargeIcon(icon);
			return this;
		}
	}

	public static class BigTextStyle extends Notification.BigTextStyle {
	}
}
