/*
 * Plain reply holder: result text, status code, message key, and a nested object carrying branch,
 * build, plan and revision strings.
 */
package com.pelrafen.an3.model.axxonnext.cloud;

public class AboutResponse {
    public static class ResultObject {
        public String branchName;
        public String buildNumber;
        public String planKey;
        public String revisionNumber;
    }

    public ResultObject resultObject;
    public String messageKey;
    public String result;
    public Integer statusCode;


}
