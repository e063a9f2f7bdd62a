/*
 * Stand-in for com.oppwa.mobile.connect.payment.card.CardPaymentParams (OPPWA mobile payment SDK,
 * not served by the registries). The payment SDK is a card-payment (billing) service; this
 * stand-in answers unpaid. Card parameters are checked here as the SDK checks them before a
 * transaction (checkout id, card number, expiry date); nothing is sent anywhere.
 */
package com.oppwa.mobile.connect.payment.card;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.PaymentParams;

import java.util.Calendar;
import java.util.Map;

/**
 * Parameters of a card payment.
 */
public class CardPaymentParams extends PaymentParams {

    private final String number;
    private final String holder;
    private final String expiryMonth;
    private final String expiryYear;
    private final String cvv;

    public CardPaymentParams(String checkoutId, String paymentBrand, String number, String holder,
                             String expiryMonth, String expiryYear, String cvv) throws PaymentException {
        super(checkoutId, paymentBrand);
        if (!isNumberValid(number)) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_CARD_NUMBER_INVALID,
                    "Card number is invalid", "number fails the length or check digit test"));
        }
        int month;
        int year;
        try {
            month = Integer.parseInt(expiryMonth.trim());
            year = Integer.parseInt(expiryYear.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_EXPIRY_DATE_INVALID,
                    "Expiry date is invalid", "month or year is not a number"));
        }
        if (year < 100) {
            year += 2000;
        }
        if (month < 1 || month > 12) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_EXPIRY_DATE_INVALID,
                    "Expiry date is invalid", "month is not between 1 and 12"));
        }
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        if (year < currentYear || (year == currentYear && month < currentMonth)) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_CARD_EXPIRED,
                    "Card is expired", "expiry " + month + "/" + year));
        }
        this.number = number;
        this.holder = holder;
        this.expiryMonth = expiryMonth.trim();
        this.expiryYear = expiryYear.trim();
        this.cvv = cvv;
    }

    /**
     * True when the number is 12 to 19 digits and passes the Luhn check digit test.
     */
    public static boolean isNumberValid(String number) {
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubleDigit = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (doubleDigit) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubleDigit = !doubleDigit;
        }
        return sum % 10 == 0;
    }

    @Override
    public Map<String, String> getParamsForRequest() {
        Map<String, String> params = super.getParamsForRequest();
        params.put("card.number", number);
        params.put("card.holder", holder);
        params.put("card.expiryMonth", expiryMonth);
        params.put("card.expiryYear", expiryYear);
        params.put("card.cvv", cvv);
        return params;
    }
}
