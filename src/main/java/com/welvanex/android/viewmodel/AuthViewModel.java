/*
 * Runs the sign-in, sign-up, two-factor and device-enrollment flows. It reports progress through
 * loginState, along with the loading, loaded and error state inherited from StateViewModel. Each
 * public action sets a loading state and starts a worker task, and that task's listener advances
 * loginState and then sets loaded or error. The steps share newAccountSetup, userId,
 * signInResponse and the saved signup username and country. signIn clears the flag, startSignup
 * sets it, and resend2FACode, verify2FACode and the two send helpers branch on it. verify2FACode
 * and RegisterUser rely on userId having been filled in by an earlier step.
 */
package com.welvanex.android.viewmodel;

import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.fingerprintjs.android.fpjs_pro.Configuration;
import com.fingerprintjs.android.fpjs_pro.FingerprintJS;
import com.fingerprintjs.android.fpjs_pro.FingerprintJSFactory;
import com.fingerprintjs.android.fpjs_pro.FingerprintJSProResponse;
import com.welvanex.android.WelvaNex;
import com.welvanex.android.R;
import com.welvanex.android.common.Requests.SendEnrollmentCodeRequest;
import com.welvanex.android.common.Responses.GetHelpPagesResponse;
import com.welvanex.android.common.Responses.LoginResponse;
import com.welvanex.android.common.Responses.SendEnrollmentCodeResponse;
import com.welvanex.android.common.Responses.StartEnrollmentResponse;
import com.welvanex.android.iplumcore.logger.Log;
import com.welvanex.android.presentation.support.UIHelper;
import com.welvanex.android.worker.EnrollTask;
import com.welvanex.android.worker.ForgotPasswordTask;
import com.welvanex.android.worker.GetHelpPagesTask;
import com.welvanex.android.worker.LogInTask;
import com.welvanex.android.worker.RegisterUserTask;
import com.welvanex.android.worker.Send2FACodeTask;
import com.welvanex.android.worker.SendEnrollmentCodeTask;
import com.welvanex.android.worker.StartEnrollmentTask;
import com.welvanex.android.worker.VerifyEnrollmentCodeTask;

public class AuthViewModel extends StateViewModel {
    private static final String TAG = "AuthViewModel";
    /**
     * Current step of the auth flow, starting at INITIAL and exposed through getLoginState.
     */
    private final MutableLiveData<LoginState> loginState = new MutableLiveData<>(LoginState.INITIAL);
    private final MutableLiveData<Boolean> helpPagesCompleted = new MutableLiveData<>(false);
    private final MutableLiveData<GetHelpPagesResponse> helpPages = new MutableLiveData<>();
    /**
     * True while creating a new account and false for an existing-user login. It starts true and
     * picks the branch taken by resend2FACode, verify2FACode and both send helpers.
     */
    private final MutableLiveData<Boolean> newAccountSetup = new MutableLiveData<>(true);
    /**
     * Last response from login or registration; setSignInResponse also copies its user ID into
     * userId.
     */
    private LoginResponse signInResponse;
    /**
     * Server user ID checked by verify2FACode and sent by RegisterUser; it comes either from a
     * login response or from the enrollment-code response.
     */
    private String userId;
    /**
     * Username and country from the last accepted enrollment-code send, kept so resend2FACode can
     * rerun startSignup with the same values.
     */
    private String signupUsername;
    private String signUpCountryCode;

    public MutableLiveData<LoginState> getLoginState() {
        return loginState;
    }

    private void setLoginState(LoginState loginState) {
        this.loginState.setValue(loginState);
    }

    public MutableLiveData<Boolean> getHelpPagesCompleted() {
        return helpPagesCompleted;
    }

    /**
     * Returns all flow fields to their starting values so a new attempt cannot reuse the previous
     * user's ID or response. newAccountSetup goes back to true, matching its initial value, and
     * resetState is applied to the inherited state.
     */
    public void resetLoginState() {
        this.setLoginState(LoginState.INITIAL);
        this.signInResponse = null;
        this.userId = "";
        this.signupUsername = "";
        this.signUpCountryCode = "";
        this.setNewAccountSetup(true);
        this.resetState();
    }

    public void markHelpPagesCompleted() {
        helpPagesCompleted.setValue(true);
    }

    /**
     * Logs in an existing user. The flag is cleared first so later 2FA calls take the login
     * branch. On success the response decides the next step: REQUIRE2FA if the server asks for a
     * second factor, otherwise LOGIN_COMPLETE.
     */
    public void signIn(String username, String password) {
        this.setLoadingState();
        this.setNewAccountSetup(false);
        LogInTask task = new LogInTask(username, password, new LogInTask.LoginListener() {
            @Override
            public void onLoginSuccess(LoginResponse response) {
                Log.log(Log.DEBUG, TAG, "onComplete: ");
                // A null response is reported as invalid credentials, and loginState is left
                // unchanged.
                if (response == null) {
                    AuthViewModel.this.setErrorState(UIHelper.getResourceText(R.string.invalid_credentials));
                    return;
                }

                // Stored before loginState changes, so anything reacting to the new state can
                // already read the user ID.
                AuthViewModel.this.setSignInResponse(response);
                AuthViewModel.this.setLoginState(response.isRequire2FA() ? LoginState.REQUIRE2FA : LoginState.LOGIN_COMPLETE);
                AuthViewModel.this.setLoadedState();
            }

            @Override
            public void onLoginError(String errorMessage) {
                Log.log(Log.ERROR, TAG, "onError: " + errorMessage);
                AuthViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }

    /**
     * Starts new-account enrollment. The server's enrollment ID, username and country go into a
     * SendEnrollmentCodeRequest. code only chooses the state reached after the send: true gives
     * REQUIRE2FA_CODE_SENT (used by resend) and false gives REQUIRE2FA.
     */
    public void startSignup(String username, String country, boolean code) {
        this.setLoadingState();
        this.setNewAccountSetup(true);
        StartEnrollmentTask task = new StartEnrollmentTask(username, country, new StartEnrollmentTask.StartEnrollmentAPIListener() {
            @Override
            public void onStartEnrollmentAPISuccess(StartEnrollmentResponse response) {
                Log.log(Log.DEBUG, TAG, "onStartEnrollmentAPISuccess: ");
                Log.log(Log.DEBUG, TAG, "Enrollment ID: " + response.getEnrollmentID());

                SendEnrollmentCodeRequest request = new SendEnrollmentCodeRequest();
                request.setEnrollmentID(response.getEnrollmentID());
                request.setUserName(username);
                request.setCountry(country);

                // A stage-2 enrollment must carry a device fingerprint request ID before the code
                // is sent; otherwise the request goes out as built.
                boolean needsFingerprint = response.isStage2();

                if (needsFingerprint) {
                    FingerprintJS fpjsClient = new FingerprintJSFactory(WelvaNex.getAppContext())
                            .createInstance(new Configuration("YOUR_FINGERPRINTJS_API_KEY"));
                    // Asynchronous: the code is only sent from inside the success callback, after
                    // the request ID has been set. Each callback returns null to satisfy the
                    // library's callback return type.
                    fpjsClient.getVisitorId((FingerprintJSProResponse _fingerprintJSProResponse) -> {
                        String requestId = _fingerprintJSProResponse.getRequestId();
                        Log.log(Log.DEBUG, TAG, "getDeviceFingerprintId visitorId: " + requestId);
                        request.setRequestID(requestId);
                        sendEnrollment2FACode(request, code);
                        Log.log(Log.DEBUG, TAG, "getDeviceFingerprintId returning");
                        return null;
                    },(fpjsProError) -> {
                        Log.log(Log.WARN, TAG, "FP error: " + fpjsProError.getRequestId()+ fpjsProError.getDescription());
                        AuthViewModel.this.setErrorState(UIHelper.getResourceText(R.string.ChannelUpdateFail));
                        return null;
                    });
                } else {
                    sendEnrollment2FACode(request, code);
                }
            }

            @Override
            public void onStartEnrollmentAPIError(String errorMessage) {
                Log.log(Log.ERROR, TAG, "onError: " + errorMessage);
                AuthViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }

    /**
     * Resends along whichever path started the flow. A new account reruns startSignup with the
     * saved username and country and code=true, so success lands on REQUIRE2FA_CODE_SENT;
     * otherwise the login code is resent. Boolean.TRUE.equals treats a null flag as false.
     */
    public void resend2FACode() {
        if (Boolean.TRUE.equals(getNewAccountSetup())) {
            this.startSignup(signupUsername, signUpCountryCode, true);
        } else {
            sendLogin2FACode();
        }
    }

    /**
     * Checks the entered code against userId; the third argument is true for a login and false for
     * a signup. On success a new account moves to REGISTER_USER to collect profile details, while
     * a login goes straight to LOGIN_COMPLETE.
     */
    public void verify2FACode(String code) {
        this.setLoadingState();
        VerifyEnrollmentCodeTask task = new VerifyEnrollmentCodeTask(code, this.getUserId(), !this.getNewAccountSetup(), new VerifyEnrollmentCodeTask.VerifyEnrollmentListener() {
            @Override
            public void onVerifyEnrollmentCodeComplete() {
                AuthViewModel.this.setLoginState(AuthViewModel.this.getNewAccountSetup() ? LoginState.REGISTER_USER : LoginState.LOGIN_COMPLETE);
                AuthViewModel.this.setLoadedState();
            }

            @Override
            public void onVerifyEnrollmentCodeError(String errorMessage) {
                AuthViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }

    /**
     * Only acts on the login path with a stored login response; otherwise it returns without
     * touching any state.
     */
    private void sendLogin2FACode() {
        if (Boolean.TRUE.equals(newAccountSetup.getValue()) || getSignInResponse() == null) {
            return;
        }
        this.setLoadingState();
        Send2FACodeTask task = new Send2FACodeTask(getSignInResponse().getUserID(), new Send2FACodeTask.Send2FACodeListener() {
            @Override
            public void onSendComplete() {
                AuthViewModel.this.setLoginState(LoginState.REQUIRE2FA_CODE_SENT);
                AuthViewModel.this.setLoadedState();
            }

            @Override
            public void onResendError(String errorMessage) {
                AuthViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }

    /**
     * Sends the enrollment code only on the signup path. If the flag was cleared meanwhile (signIn
     * does this) or request is null, it logs and returns.
     */
    private void sendEnrollment2FACode(SendEnrollmentCodeRequest request, boolean code) {
        if (Boolean.FALSE.equals(newAccountSetup.getValue()) || request == null) {
            Log.log(Log.DEBUG, TAG, "sendEnrollment2FACode not new account setup or request is null");
            return;
        }

        SendEnrollmentCodeTask sendEnrollmentCodeTask = new SendEnrollmentCodeTask(request, new SendEnrollmentCodeTask.SendEnrollmentListener() {
            @Override
            public void onSendEnrollmentCodeComplete(SendEnrollmentCodeResponse response) {
                // The username and country are saved only after the server accepts them, so a
                // resend reuses accepted values. The returned user ID becomes the one
                // verify2FACode checks.
                AuthViewModel.this.signupUsername = request.getUserName();
                AuthViewModel.this.signUpCountryCode = request.getCountry();
                AuthViewModel.this.userId = response.getUserID();
                AuthViewModel.this.setLoginState(code ? LoginState.REQUIRE2FA_CODE_SENT : LoginState.REQUIRE2FA);
                AuthViewModel.this.setLoadedState();
            }

            @Override
            public void onSendEnrollmentCodeError(String errorMessage) {
                AuthViewModel.this.setErrorState(errorMessage);
            }
        });
        sendEnrollmentCodeTask.execute();
    }

    /**
     * Finishes a new account with profile details for the userId obtained during enrollment. The
     * response is stored the same way as a login response, and loginState becomes LOGIN_COMPLETE.
     */
    public void RegisterUser(String firstName, String lastName, String email, String password) {
        this.setLoadingState();
        RegisterUserTask task = new RegisterUserTask(firstName, this.userId,  password, lastName, email, new RegisterUserTask.RegisterUserListener() {
            @Override
            public void onRegisterUserSuccess(LoginResponse response) {
                Log.log(Log.DEBUG, TAG, "onComplete: ");
                AuthViewModel.this.setSignInResponse(response);
                AuthViewModel.this.setLoginState(LoginState.LOGIN_COMPLETE);
                AuthViewModel.this.setLoadedState();
            }

            @Override
            public void onRegisterUserError(String errorMessage) {
                Log.log(Log.ERROR, TAG, "onError: " + errorMessage);
                AuthViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }



    /**
     * Registers this device, passing skipRegisterUser to EnrollTask unchanged. loginState is set
     * to REGISTER_DEVICE up front, then follows the task's step callbacks and ends at
     * ENROLLMENT_COMPLETE or ENROLLMENT_FAIL.
     */
    public void enrollApp(boolean skipRegisterUser) {
        this.setLoginState(LoginState.REGISTER_DEVICE);
        this.setLoadingState();
        EnrollTask task = new EnrollTask(skipRegisterUser, new EnrollTask.EnrollmentListener() {
            @Override
            public void onEnrollmentComplete() {
                Log.log(Log.DEBUG, TAG, "onEnrollmentComplete");
                AuthViewModel.this.setLoginState(LoginState.ENROLLMENT_COMPLETE);
                AuthViewModel.this.setLoadedState();
            }

            @Override
            public void onEnrollmentStepChange(EnrollTask.EnrollmentStep step) {
                // Only steps with a matching LoginState are mirrored; any other step leaves
                // loginState as it is.
                switch (step) {
                    case REGISTER_DEVICE:
                        AuthViewModel.this.setLoginState(LoginState.REGISTER_DEVICE);
                        break;
                    case PING:
                        AuthViewModel.this.setLoginState(LoginState.PING);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onEnrollmentFailed(String errorMessage) {
                Log.log(Log.ERROR, TAG, "onError: " + errorMessage);
                // Both the error state and ENROLLMENT_FAIL are set, so a watcher of either one
                // sees the failure.
                AuthViewModel.this.setErrorState(errorMessage);
                AuthViewModel.this.setLoginState(LoginState.ENROLLMENT_FAIL);
            }
        });
        task.execute();
    }

    /**
     * Requests a password reset. Success only returns to the loaded state and leaves loginState
     * untouched.
     */
    public void resetPassword(String username) {
        this.setLoadingState();
        ForgotPasswordTask task = new ForgotPasswordTask(username, new ForgotPasswordTask.ForgotPasswordListener() {
            @Override
            public void onRequestComplete() {
                Log.log(Log.DEBUG, TAG, "ForgotPasswordTask onRequestComplete");
                AuthViewModel.this.setLoadedState();
            }

            @Override
            public void onRequestError(String errorMessage) {
                Log.log(Log.ERROR, TAG, "onError: " + errorMessage);
                AuthViewModel.this.setErrorState(errorMessage);
            }
        });
        task.execute();
    }

    /**
     * Returns the raw LiveData value, which is null if null was ever passed to setNewAccountSetup.
     */
    public Boolean getNewAccountSetup() {
        return newAccountSetup.getValue();
    }

    public void setNewAccountSetup(Boolean newAccountSetup) {
        this.newAccountSetup.setValue(newAccountSetup);
    }

    /**
     * signInResponse must not be null, because its user ID is read before anything is stored.
     */
    public void setSignInResponse(LoginResponse signInResponse) {
        this.setUserId(signInResponse.getUserID());
        this.signInResponse = signInResponse;
    }

    public LoginResponse getSignInResponse() {
        return this.signInResponse;
    }

    /**
     * Static helper that sets an image resource on a view and uses no view-model state.
     */
    public static void setImageViewResource(ImageView view, int resource) {
        view.setImageResource(resource);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getSignupUsername() {
        return signupUsername;
    }

    /**
     * Steps of the auth flow held in loginState; the methods above drive the transitions, not the
     * order of the constants.
     */
    public enum LoginState {INITIAL, REQUIRE2FA, REQUIRE2FA_CODE_SENT, REGISTER_USER, REGISTER_DEVICE, PING, ENROLLMENT_COMPLETE, ENROLLMENT_FAIL, LOGIN_COMPLETE}

    public MutableLiveData<GetHelpPagesResponse> getHelpPagesResponse() {
        return helpPages;
    }

    public GetHelpPagesResponse getHelpPages() {
        return helpPages.getValue();
    }

    public void setHelpPages(GetHelpPagesResponse helpPages) {
        this.helpPages.setValue(helpPages);
    }

    /**
     * Loads help pages into helpPages. The task's callback has only a result path, so this method
     * never sets an error state itself.
     */
    public void getHelpPagesData() {
        this.setLoadingState();
        GetHelpPagesTask task = new GetHelpPagesTask((response) -> {
            this.setHelpPages(response);
            this.setLoadedState();
        });
        task.execute();
    }

}
