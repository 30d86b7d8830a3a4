package com.branoro.luckymoney.model;

/** A page of the red packets the user took a share of in a year. */
public class LMGetRedEnvelopeByReceivedIdInfo extends LMBase<LMData.Page> {
}
