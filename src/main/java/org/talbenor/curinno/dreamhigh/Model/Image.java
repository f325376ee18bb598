/*
 * Plain holder for an image entry with a name, brief text, drawable, int image and a nullable
 * counter.
 */
package org.talbenor.curinno.dreamhigh.Model;

import android.graphics.drawable.Drawable;

public class Image {

    public String name;
    public String brief;
    public Drawable imageDrw;
    public int image;
    public Integer counter = null;

}
