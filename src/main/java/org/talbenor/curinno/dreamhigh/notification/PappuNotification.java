package org.talbenor.curinno.dreamhigh.notification;

import android.os.Parcel;
import android.text.TextUtils;

import com.aurelhubert.ahbottomnavigation.notification.AHNotification;

/**
 * A tab badge. AHNotification keeps its values private, so this class holds its own and
 * overrides every method that reads them.
 */
public class PappuNotification extends AHNotification {

    private String text;
    private int textColor;
    private int backgroundColor;

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(text);
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(textColor);
        dest.writeInt(backgroundColor);
    }

    public static class Builder {
        private String text;
        private int textColor;
        private int backgroundColor;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public PappuNotification build() {
            PappuNotification notification = new PappuNotification();
            notification.text = text;
            notification.textColor = textColor;
            notification.backgroundColor = backgroundColor;
            return notification;
        }
    }
}
