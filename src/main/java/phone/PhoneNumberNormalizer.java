package phone;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Puts phone numbers in E.164 form for the device's country.
 */
public final class PhoneNumberNormalizer {
    private PhoneNumberNormalizer() {
    }

    /** The E.164 form, or null when the number can't be read for the country. */
    public static String normalize(Context context, String number) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getNetworkCountryIso() : null;
        if ((country == null || country.isEmpty()) && telephony != null) {
            country = telephony.getSimCountryIso();
        }
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        return PhoneNumberUtils.formatNumberToE164(number, country.toUpperCase(Locale.ROOT));
    }
}
