package com.quabezo.ddz.downloader;

public final class R {

    public static final class drawable {
        public static final int notify_panel_notification_icon_bg = 2130837718;
    }

    public static final class layout {
        public static final int main = 2130903071;
        public static final int status_bar_ongoing_event_progress_bar = 2130903103;
    }

    public static final class id {
        public static final int appIcon = 2131427544;
        public static final int approveCellular = 2131427491;
        public static final int buttonRow = 2131427494;
        public static final int cancelButton = 2131427490;
        public static final int description = 2131427546;
        public static final int downloaderDashboard = 2131427483;
        public static final int notificationLayout = 2131427543;
        public static final int pauseButton = 2131427489;
        public static final int progressAsFraction = 2131427484;
        public static final int progressAsPercentage = 2131427485;
        public static final int progressAverageSpeed = 2131427487;
        public static final int progressBar = 2131427486;
        public static final int progressTimeRemaining = 2131427488;
        public static final int progress_bar = 2131427467;
        public static final int resumeOverCellular = 2131427495;
        public static final int splashImage = 2131427481;
        public static final int statusText = 2131427482;
        public static final int textPausedParagraph1 = 2131427492;
        public static final int textPausedParagraph2 = 2131427493;
        public static final int time_remaining = 2131427545;
        public static final int title = 2131427426;
        public static final int wifiSettingsButton = 2131427496;
    }

    public static final class string {
        public static final int button_cancel_download = 2131099751;
        public static final int button_queue_for_wifi = 2131099753;
        public static final int button_start_now = 2131099754;
        public static final int download_unknown_title = 2131099774;
        public static final int kilobytes_per_second = 2131100621;
        public static final int notification_download_complete = 2131100622;
        public static final int notification_download_failed = 2131100623;
        public static final int notification_filename_extras = 2131100624;
        public static final int notification_filename_separator = 2131100625;
        public static final int notification_need_wifi_for_size = 2131100626;
        public static final int permdesc_accessAllDownloads = 2131100627;
        public static final int permdesc_downloadCacheNonPurgeable = 2131100628;
        public static final int permdesc_downloadCompletedIntent = 2131100629;
        public static final int permdesc_downloadManager = 2131100630;
        public static final int permdesc_downloadManagerAdvanced = 2131100631;
        public static final int permlab_accessAllDownloads = 2131100632;
        public static final int permlab_downloadCacheNonPurgeable = 2131100633;
        public static final int permlab_downloadCompletedIntent = 2131100634;
        public static final int permlab_downloadManager = 2131100635;
        public static final int permlab_downloadManagerAdvanced = 2131100636;
        public static final int state_completed = 2131100637;
        public static final int state_connecting = 2131100638;
        public static final int state_downloading = 2131100639;
        public static final int state_failed = 2131100640;
        public static final int state_failed_cancelled = 2131100641;
        public static final int state_failed_fetching_url = 2131100642;
        public static final int state_failed_sdcard_full = 2131100643;
        public static final int state_failed_unlicensed = 2131100644;
        public static final int state_fetching_url = 2131100645;
        public static final int state_idle = 2131100646;
        public static final int state_paused_by_request = 2131100647;
        public static final int state_paused_network_setup_failure = 2131100648;
        public static final int state_paused_network_unavailable = 2131100649;
        public static final int state_paused_roaming = 2131100650;
        public static final int state_paused_sdcard_unavailable = 2131100651;
        public static final int state_paused_wifi_disabled = 2131100652;
        public static final int state_paused_wifi_unavailable = 2131100653;
        public static final int state_unknown = 2131100654;
        public static final int text_button_cancel = 2131100657;
        public static final int text_button_cancel_verify = 2131100658;
        public static final int text_button_pause = 2131100659;
        public static final int text_button_resume = 2131100660;
        public static final int text_button_resume_cellular = 2131100661;
        public static final int text_button_wifi_settings = 2131100662;
        public static final int text_paused_cellular = 2131100663;
        public static final int text_paused_cellular_2 = 2131100664;
        public static final int text_validation_complete = 2131100665;
        public static final int text_validation_failed = 2131100666;
        public static final int text_verifying_download = 2131100667;
        public static final int time_remaining = 2131100668;
        public static final int time_remaining_notification = 2131100669;
        public static final int wifi_recommended_body = 2131100670;
        public static final int wifi_recommended_title = 2131100671;
        public static final int wifi_required_body = 2131100672;
        public static final int wifi_required_title = 2131100673;
    }

    public static final class style {
        public static final int ButtonBackground = 2131230930;
        public static final int NotificationText = 2131230875;
        public static final int NotificationTextSecondary = 2131230745;
        public static final int NotificationTextShadow = 2131230947;
        public static final int NotificationTitle = 2131230876;
    }
}
