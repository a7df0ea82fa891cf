/*
 * Groups related string and int constants into nested types, one nested type per domain:
 * unanswered-call modes, web page names, data-load modes, database operation modes and contact
 * categories. Callers reach each value through its nested type, for example Constants.WebURL.Faq.
 * Fields declared inside an annotation type are implicitly public static final, so the fields
 * without modifiers in DBMode are constants as well.
 */
package com.welvanex.android.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {
    /**
     * With SOURCE retention the annotation is dropped at compile time. It only serves to tag a
     * String parameter or field as one of these three modes in the source; nothing checks it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UnansweredCallMode {
        static final String voicemail = "voicemail";
        static final String none = "none";
        static final String external = "external";
    }

    /**
     * The values are names, not addresses. Several end in "_android", so code that turns a name
     * into a page has to use the exact text, for example buyCreditsPlan maps to
     * "buyCreditsPlan_android".
     */
    public class WebURL {
        public static final String autoTextURL = "autoTextURL";
        public static final String cfURL = "cfURL";
        public static final String inPstnURL = "inPstnURL";
        public static final String outPstnURL = "outPstnURL";
        public static final String dndURL = "dndURL";

        public static final String MyiplumOnline = "MyiplumOnline";
        public static final String HowiPlumWorks = "HowiPlumWorks";
        public static final String buyCreditsPlan = "buyCreditsPlan_android";
        public static final String WebPayPalPlans = "WebPayPalPlans";
        public static final String ManageNumberPlan = "ManageNumberPlan_android";
        public static final String CancelPlan = "CancelPlan";
        public static final String Promotions = "PromotionsAndroid";
        public static final String Faq = "Faq";
        public static final String BusinessAccount = "BusinessAccount";
        public static final String Contactus = "Contactus";
        public static final String Privacy = "Privacy";
        public static final String PortingNumber = "PortingNumber";
        public static final String ChangeNumber = "ChangeNumber";
        public static final String EditiPlumID = "EditiPlumID";
        public static final String blocknumber = "blockNumbers_android";
        public static final String initialgreeting = "initialgreeting";
        public static final String autoattendant = "autoattendant";
        public static final String backupPlanURL = "backupPlanURL_android";

        /**
         * textfeaturesgroup and textfeaturesgroupdisabled differ only by the "-ngp" part of the
         * value, so the choice between them comes down to which field is read.
         */
        public static final String voicemailLimit = "voicemailLimit_android";
        public static final String textfeaturesgroup = "allTextFeatures_android";
        public static final String textfeaturesgroupdisabled = "allTextFeatures-ngp_android";
        public static final String hipaa = "hipaa";
        public static final String advancedpasswordpolicy = "advancedpasswordpolicy";
        public static final String secureChannel = "secureChannel";
        public static final String fairUsagePolicy = "fairUsagePolicy";
        public static final String Suspended = "Suspended";
        public static final String multilineFAQ = "multilineFAQ";
        public static final String reactivateNumber = "reactivateNumber";
        public static final String templateFAQ = "templateFAQ";
    }

    /**
     * Int codes 1 to 3 for loading, reloading and searching. Like the other annotations here, they
     * are not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataMode{
        static final int load = 1;
        static final int reload = 2;
        static final int search = 3;
    }

    /**
     * The values 1, 2 and 3 for new, update and delete. These fields are implicitly static final
     * because they are declared inside an annotation type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DBMode {
        int NEW = 1;
        int UPDATE = 2;
        int DELETE = 3;
    }

    /**
     * The category strings end in "contacts" and differ from their field names; for example
     * Business is "businesscontacts".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactCategory {
        static final String Business = "businesscontacts";
        static final String Favorite = "favoritecontacts";
        static final String Device = "devicecontacts";
    }
}
