package com.aries.common.bean.note;

/** A golden-sentence card: its picture and text, the author, the book it is from, the app logo and a QR code. */
public class GoldCardInfo {
    public String flowerCardUrl;
    public String flowerCardText;
    public String userAvatar;
    public String userName;
    public String beFromImg;
    public String beFromInfo;
    public String showLogoIcon;
    public String showLogoDesc;
    public String qrCode;
    public String qrCodeDesc;
    private String displayCompanyName;

    /** The company name printed on the card; empty when none is to be shown. */
    public String getDisplayCompanyName() {
        return displayCompanyName;
    }
}
