package com.welvanex.android.common.Requests;

import com.welvanex.android.common.PlanType;

/**
 * Asks for the plans of one plan type. planType starts null until setPlanType is called.
 */
public class GetPlansRequest extends PlumServiceRequest {

    private PlanType planType;

    public GetPlansRequest() {
        super.newRequest();
    }

    public PlanType getPlanType() {
        return planType;
    }

    public void setPlanType(PlanType planType) {
        this.planType = planType;
    }
}
