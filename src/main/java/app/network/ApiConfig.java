/*
 * Holds server endpoints as constant fields of one shared instance, so screens read them from
 * here.
 */
package app.network;

/**
 * The server addresses that screens read from a constant instead of writing them inline.
 */
public class ApiConfig {
    /**
     * Created when the class loads, so every accessor returns this same object.
     */
    private static final ApiConfig config = new ApiConfig();

    public final String USER_ALL_DETAILS = "https://backend.example/api/v1/users/user/all_details/";
    public final String SUBSCRIPTION_PAYMENT_STRIPE_CHECKOUT = "https://backend.example/api/v1/subscription/stripe/checkout";

    /**
     * getInstance, getConfig and get all return the same instance.
     */
    public static ApiConfig getInstance() {
        return config;
    }

    public static ApiConfig getConfig() {
        return config;
    }

    public static ApiConfig get() {
        return config;
    }
}
