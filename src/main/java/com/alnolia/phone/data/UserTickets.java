/*
 * A Result whose data is a TicketPage: paging counters (total, pageNo, pageSize) plus the Ticket
 * array of that page. Ticket fields are kept as sent, with expireDate held as text.
 */
package com.alnolia.phone.data;

/**
 * One page of the user's tickets; data holds the page when returnCode is 0.
 */
public class UserTickets extends Result<UserTickets.TicketPage>
{
    public static class TicketPage
    {
        public int total;
        public int pageNo;
        public int pageSize;
        public Ticket[] tickets;
    }

    public static class Ticket
    {
        public String ticketId;
        public String giftId;
        public String productId;
        public String name;
        public int type;
        public int ticketType;
        public String expireDate;
    }
}
