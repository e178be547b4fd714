/*
 * Keeps two path strings in one lazily created shared instance: ResourceProvider stores its
 * resource folder as a file URL there, and DownloadTask stores the saved path of any image whose
 * path contains "gradient".
 */
package com.zenbefen.userdata;

public class StaticContaints {
    private static StaticContaints staticContaint;

    private String filePath;
    private String gradientPath;

    private StaticContaints(){
    }

    public static StaticContaints getInstance(){
        if(staticContaint == null) {
            staticContaint = new StaticContaints();
        }
        return staticContaint;
    }


    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getGradientPath() {
        return gradientPath;
    }

    public void setGradientPath(String gradientPath) {
        this.gradientPath = gradientPath;
    }
}
