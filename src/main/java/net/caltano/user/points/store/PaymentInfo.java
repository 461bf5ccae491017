package net.caltano.user.points.store;

import net.caltano.json.JsonProperty;

/**
 * The withdrawal panel of the store: the ext and welfare groups of options (either may be
 * missing), the payout account and a closing tip.
 */
public class PaymentInfo {
    /**
     * Either banner stays null when its key is absent.
     */
    private BannerInfo extBanner;
    private BannerInfo welfareBanner;
    /**
     * Defaults to an empty AccountInfo so getAccount is non-null without an "account" key, unless
     * setAccount is called with null.
     */
    private AccountInfo account = new AccountInfo();
    private String tips;

    public BannerInfo getExtBanner() {
        return extBanner;
    }

    public BannerInfo getWelfareBanner() {
        return welfareBanner;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public String getTips() {
        return tips;
    }

    @JsonProperty("ext")
    public void setExtBanner(BannerInfo extBanner) {
        this.extBanner = extBanner;
    }

    @JsonProperty("welfare")
    public void setWelfareBanner(BannerInfo welfareBanner) {
        this.welfareBanner = welfareBanner;
    }

    @JsonProperty("account")
    public void setAccount(AccountInfo account) {
        this.account = account;
    }

    @JsonProperty("tips")
    public void setTips(String tips) {
        this.tips = tips;
    }
}
