/*
 * Holds the vote tally for a movie: the current user's chosen option (0 when none) and one Vote
 * per option, with its count, label, image and percentage. getVoteByOption finds an entry by its
 * option with a linear scan. calculatePercent turns the counts into whole percentages that add up
 * to 100, and uses getVoteByOption to pick which entry absorbs the rounding remainder.
 */
package com.alnolia.ttkk.video.vote.model.entity;

import java.util.List;

public class MovieVote {
    private static final String TAG = "MovieVote";

    public static final int VOTE_OPTION_UNSPECIFIED = 0;
    public static final int VOTE_OPTION_RECOMMEND = 1;
    public static final int VOTE_OPTION_WORTH = 2;
    public static final int VOTE_OPTION_BARELY = 3;
    public static final int VOTE_OPTION_DISGUSTING = 4;

    public int vote_option;
    public List<Vote> content;

    public static class Vote {
        public int option;
        public int num;
        public String content;
        public String img;
        public int percent;
    }

    /**
     * Returns the first entry whose option matches, or null when the list is null or empty or has
     * no match.
     */
    public Vote getVoteByOption(int option) {
        if (content != null && content.size() > 0) {
            for (Vote vote : content) {
                if (vote.option == option) {
                    return vote;
                }
            }
        }
        return null;
    }

    /**
     * Each percent is truncated from num*100/sum, and the shortfall is then moved onto one entry.
     * E.g. counts 1,1,1 give 33 each, a sum of 99, so the entry for voteWillBeAdjust becomes 34.
     * With 0, or with an option not in the list, the entry with the highest truncated percent
     * takes it instead, the earliest one on a tie. When the list is null or empty, or all counts
     * are zero, the percentages are left untouched.
     */
    public void calculatePercent(int voteWillBeAdjust) {
        if (content != null && content.size() > 0) {
            int allVoteSum = 0;
            for (Vote vote : content) {
                allVoteSum += vote.num;
            }
            if (allVoteSum > 0) {
                Vote maxVote = null;
                int allPencetSum = 0;
                for (int i = 0; i < content.size(); i++) {
                    Vote vote = content.get(i);
                    vote.percent = (int) (vote.num * 100.0 / allVoteSum);
                    allPencetSum += vote.percent;
                    if (maxVote == null) {
                        maxVote = vote;
                    } else {
                        if (vote.percent > maxVote.percent) {
                            maxVote = vote;
                        }
                    }
                }
                if (allPencetSum != 100) {
                    Vote voteWillBeUsed = null;
                    if (voteWillBeAdjust > 0) {
                        voteWillBeUsed = getVoteByOption(voteWillBeAdjust);
                    }
                    if (voteWillBeUsed == null) {
                        voteWillBeUsed = maxVote;
                    }
                    int delta = allPencetSum;
                    while (delta < 100) { // 不足100时补到指定项或最大项
                        voteWillBeUsed.percent++;
                        delta++;
                    }
                    while (delta > 100) { // 超过100时从指定项或最大项扣除
                        voteWillBeUsed.percent--;
                        delta--;
                    }
                }
            }
        }
    }
}
