package com.bm.entity.suning;

import java.io.Serializable;
import java.util.List;

/**
 * 苏宁电子发票
 */
public class SNEleinvoiceInfoEntity implements Serializable {

    private GetEleinvoiceBean getEleinvoice;

    public GetEleinvoiceBean getGetEleinvoice() {
        return getEleinvoice;
    }

    public void setGetEleinvoice(GetEleinvoiceBean getEleinvoice) {
        this.getEleinvoice = getEleinvoice;
    }

    public static class GetEleinvoiceBean implements Serializable {

        private List<EleInvoicesBean> eleInvoices;

        public List<EleInvoicesBean> getEleInvoices() {
            return eleInvoices;
        }

        public void setEleInvoices(List<EleInvoicesBean> eleInvoices) {
            this.eleInvoices = eleInvoices;
        }

        public static class EleInvoicesBean implements Serializable {

            private String orderItemId;
            /** 发票PDF地址 */
            private String invoiceBlueUrl;

            public String getOrderItemId() {
                return orderItemId;
            }

            public void setOrderItemId(String orderItemId) {
                this.orderItemId = orderItemId;
            }

            public String getInvoiceBlueUrl() {
                return invoiceBlueUrl;
            }

            public void setInvoiceBlueUrl(String invoiceBlueUrl) {
                this.invoiceBlueUrl = invoiceBlueUrl;
            }
        }
    }
}
