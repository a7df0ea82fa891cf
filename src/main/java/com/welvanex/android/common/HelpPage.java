package com.welvanex.android.common;

/**
 * One help page: a heading, an image and a body text. Heading and body may hold simple HTML. The
 * file name of ImageURL, without folder and extension, names the drawable shown behind the page.
 */
public class HelpPage {

    private String Heading = "";

    private String ImageURL = "";

    private String Body = "";

    public String getHeading() {
        return Heading;
    }

    public void setHeading(String heading) {
        Heading = heading;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }
}
