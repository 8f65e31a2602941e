package com.BelriVel.OpenSesame.GsonBean;

/**
 * The comments of a notice answer with the notice list's fields.
 */
public class SanQiCommentBean extends TopMessageBean {
}
