/*
 * Plain holder for share link, share image, share text, price and message strings. Unlike the
 * other entities here it does not implement Serializable, and each field stays null until its
 * setter runs.
 */
package entity;

public class SuperImageTaskLinkInfo
{
    private String shareLink;
    private String shareImg;
    private String shareWord;
    /**
     * Price is held as a String, with no parsing here.
     */
    private String price;
    private String message;

    public String getShareLink()
    {
        return shareLink;
    }

    public void setShareLink(String shareLink)
    {
        this.shareLink = shareLink;
    }

    public String getShareImg()
    {
        return shareImg;
    }

    public void setShareImg(String shareImg)
    {
        this.shareImg = shareImg;
    }

    public String getShareWord()
    {
        return shareWord;
    }

    public void setShareWord(String shareWord)
    {
        this.shareWord = shareWord;
    }

    public String getPrice()
    {
        return price;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }


    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
