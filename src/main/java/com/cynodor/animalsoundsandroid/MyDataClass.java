package com.cynodor.animalsoundsandroid;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

/**
 * One sound entry: drawable resource id, display name, name without separators, and raw sound
 * resource id.
 */
public class MyDataClass {
    public Integer imgPath;
    public String imgName;
    public String jointImgName;
    public Integer imgSound;

    public MyDataClass(Integer imgpath, String imgname,String jointimgname, Integer imgsound)
    {
        imgPath = imgpath;
        imgName = imgname;
        jointImgName = jointimgname;
        imgSound = imgsound;
    }

    public Integer getImgPath() {
        return imgPath;
    }

    public void setImgPath(Integer imgpath) {
        this.imgPath = imgpath;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgname) {
        this.imgName = imgname;
    }

    public String getJointImgName() {
        return jointImgName;
    }

    public void setJointImgName(String jointImgName) {
        this.jointImgName = jointImgName;
    }

    public Integer getImgSound() {
        return imgSound;
    }

    public void setImgSound(Integer imgsound) {
        this.imgSound = imgsound;
    }



    /**
     * Appends one entry per name in R.array.arrayNames. Each name is used to look up both a
     * drawable and a raw resource of the same name, and getIdentifier yields 0 when none exists.
     * Names containing "_" are split into pieces run through capitalizeFirstLetter. nameWithSpace
     * puts a space between the pieces, while jointName uses no separator. For
     * example, pieces X and Y give "X Y" and "XY".
     */
    public static List<MyDataClass> displayData(List<MyDataClass> lstData, Resources res, Context ctx)
    {
        String[] arrayNames = res.getStringArray(R.array.arrayNames);

        for (int i = 0; i<arrayNames.length;i++) {
            int drawableImages = res.getIdentifier(arrayNames[i], "drawable", ctx.getPackageName());
            int rawSound = res.getIdentifier(arrayNames[i], "raw", ctx.getPackageName());
            String nameWithSpace = "";
            String jointName = "";
            if(arrayNames[i].contains("_"))
            {
                String[] splitName = arrayNames[i].split("_");

                for (int j = 0; j < splitName.length; j++) {
                    nameWithSpace += ((j > 0 ? " " : "") + Supporter.capitalizeFirstLetter(splitName[j]));
                    jointName += (Supporter.capitalizeFirstLetter(splitName[j]));
                }
            }
            else
            {
                nameWithSpace = Supporter.capitalizeFirstLetter(arrayNames[i]);
                jointName = Supporter.capitalizeFirstLetter(arrayNames[i]);
            }

            lstData.add(new MyDataClass(drawableImages, nameWithSpace, jointName, rawSound));

        }
        // The list passed in is appended to, not cleared, so calling this twice on one list
        // duplicates every entry.
        return lstData;
    }

}
