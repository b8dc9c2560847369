package gamma.com.android.org.chromium.content.browser;

/**
 * This interface is used for communicating from the Sip flow to the application.
 */
public interface SipFlowEventDelegate {
}
