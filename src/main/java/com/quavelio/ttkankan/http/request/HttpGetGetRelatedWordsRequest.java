/*
 * GET request for search/getRelatedWords that carries a keyword and a word count as bean
 * properties; the method is GET because the annotation leaves it unset.
 */
package com.quavelio.ttkankan.http.request;

import com.quavelio.ttkankan.http.annotation.HttpReqParam;
import com.quavelio.ttkankan.http.response.HttpGetGetRelatedWordsResponse;

@HttpReqParam(protocal = "search/getRelatedWords", responseType = HttpGetGetRelatedWordsResponse.class)
public class HttpGetGetRelatedWordsRequest {
    private String keyWord;
    /**
     * Primitive, so it stays 0 until setWordNum is called, while keyWord stays null.
     */
    private int wordNum;

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
