package com.fenvatia.cc.bank.card.vo;

/**
 * Result value of the bank-card OCR SDK (stand-in package of the native engine): card number,
 * its place on the image and the card's bank data.
 */
public class BankCardInfo {
    private String num;
    private String imgPath;
    private int[] numRect;
    private int[] charInfo;
    private String cardType;
    private String cardName;
    private String bankName;
    private String nameCode;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setNumRect(int[] numRect) {
        this.numRect = numRect;
    }

    public void setCharInfo(int[] charInfo) {
        this.charInfo = charInfo;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }
}
