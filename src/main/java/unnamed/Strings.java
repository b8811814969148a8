package unnamed;

import com.milelia.voice.speech.easymemo.R;

/** The purchase screens' string resources. */
public class Strings {
    public static final int iap_click_remove_ads_again_pay = R.string.iap_click_remove_ads_again_pay;
    public static final int iap_dlg_button_close = R.string.iap_dlg_button_close;
    public static final int iap_alert_title_failure = R.string.iap_alert_title_failure;
    public static final int iap_no_prom_ads_des = R.string.iap_no_prom_ads_des;
    public static final int iap_init_dialog_loading = R.string.iap_init_dialog_loading;
    public static final int iap_system_fail = R.string.iap_system_fail;
    public static final int iap_alert_title_success = R.string.iap_alert_title_success;
    public static final int iap_view_or_pay_success = R.string.iap_view_or_pay_success;
    public static final int iap_alert_title_user_cancel = R.string.iap_alert_title_user_cancel;
    public static final int iap_result_user_cancel_des = R.string.iap_result_user_cancel_des;
}
