package com.BelriVel.OpenSesame.GsonBean;

/**
 * The hospital list answers with the company list's fields.
 */
public class HospitalBean extends CompanyListContentBean {
}
