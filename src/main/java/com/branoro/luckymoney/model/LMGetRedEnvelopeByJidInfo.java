package com.branoro.luckymoney.model;

/** A page of the red packets the user sent in a year. */
public class LMGetRedEnvelopeByJidInfo extends LMBase<LMData.Page> {
}
