package com.welvanex.android.common.Requests;

/**
 * Asks the enroll API for the help pages. It carries only what the base class adds: platform, app
 * version, language and UDID, from which the server picks the pages and their language.
 */
public class GetHelpPagesRequest extends BaseSignUpRequest {
}
