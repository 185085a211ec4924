package xiaomi.lib;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int agreement_all_check = 2131230781;

        public static final int ad_test = 2131230779;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_zktest = 2131427356;
    }

    public static final class string {
        private string() {
        }

        public static final int ZK_ad_appId  = 2131492865;

        public static final int ZK_ad_adId  = 2131492864;
    }

    public static final class xml {
        private xml() {
        }

        public static final int gdt_file_path = 2131689473;

        public static final int file_paths = 2131689472;

        public static final int mimo_file_paths = 2131689474;

        public static final int network_security_config = 2131689475;
    }
}
