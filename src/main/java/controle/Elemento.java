package controle;

import resultados.Tensoes;

import utilidades.IntegralNumerica;

public class Elemento {
    private int nVertices;
    private int iEl;
    private double[][] vertice;
    private int[] numeroGlobal;
    private int[] direcaoGlobal;
    private double[] N;
    private double[][] dN;
    private double[][] jacobiano;
    private double[][] invJ;
    private double[] dNiDxL;
    private double[] dNiDyL;
    private double[] dNiDzL;
    private double[] dNjDxL;
    private double[] dNjDyL;
    private double[] dNjDzL;
    private double[] xInt;
    private double[] yInt;
    private double[] zInt;
    private IntegralNumerica integral3D;
    private IntegralNumerica integral2D;
    private IntegralNumerica integral1D;
    private Tensoes tensao;
    private double[][] K;
    private double[][] kInt;
    private double[] forcas;
    private double[] eps;
    private double[] epsDev;
    private double lambda;
    private double mu;
    private double sigmaxx;
    private double sigmayy;
    private double sigmazz;
    private double sigmaxy;
    private double sigmaxz;
    private double sigmayz;

    /**
     * Leaves every array null and nVertices zero, so no computing method can run on an instance
     * built this way.
     */
    public Elemento(){}; //Construtor vazio

    public Elemento(int numeroDoElemento){
        this.iEl = numeroDoElemento;

        //Indicando os coeficientes físicos
        this.lambda = Principal.getMaterial().getLambda();
        this.mu = Principal.getMaterial().getMu();

        //n vértices,nGL,conectividades, direcoes
        setConectividades(iEl);

        //Indicando as coordenadas dos nós do elemento
        this.vertice = new double[nVertices][3];
        setCoordenadas();

        //Matriz Jacobiana
        this.jacobiano = new double[3][3];
        this.invJ = new double[3][3];

        //Real
        this.dNiDxL = new double[nVertices];
        this.dNiDyL = new double[nVertices];
        this.dNiDzL = new double[nVertices];

        this.dNjDxL = new double[nVertices];
        this.dNjDyL = new double[nVertices];
        this.dNjDzL = new double[nVertices];

        // ProtoMatriz de rigidez avaliada em cada ponto de integração
        this.K = new double[3*nVertices][3*nVertices];

        //Integral 3D
        this.integral3D = new IntegralNumerica(3);
        this.xInt = new double[integral3D.getDim1().length];
        this.yInt = new double[integral3D.getDim1().length];
        this.zInt = new double[integral3D.getDim1().length];

        //Tensao Corrigida
        this.tensao = new Tensoes(iEl);


        this.kInt = new double[3*nVertices][3*nVertices];
        this.forcas = new double[kInt.length];
        // Both the force vector and kInt start at zero, as MatrizK and the force loop only add
        // into them.
        zeragemDasForcas();
    }// construtor

    /**
     * Clears forcas and kInt together; call it before reassembling the stiffness, otherwise
     * contributions add onto the previous result.
     */
    public void zeragemDasForcas(){
        for(int i = 0; i < kInt.length; i++){
            this.forcas[i] = 0.0;
            for(int j = 0; j < kInt.length; j++){
                kInt[i][j] = 0.0;
            }
        }
    }

    public void funcoes(double xL,double yL, double zL){ //Função de forma - Esse é para o elmento local

        this.N = new double[nVertices];

        // Node order in natural coordinates: 0(1,-1,-1), 1(1,1,-1), 2(-1,1,-1), 3(-1,-1,-1), then
        // 4 to 7 repeat that pattern at zL=+1. At node 0, N[0] = 0.125*2*(-2)*(-2) = 1.
        N[0] = 0.125*(xL + 1)*(yL - 1)*(zL - 1);
        N[1] = -0.125*(xL + 1)*(yL + 1)*(zL - 1);
        N[2] = 0.125*(xL - 1)*(yL + 1)*(zL - 1);
        N[3] = -0.125*(xL - 1)*(yL - 1)*(zL - 1);
        N[4] = -0.125*(xL + 1)*(yL - 1)*(zL + 1);
        N[5] = 0.125*(xL + 1)*(yL + 1)*(zL + 1);
        N[6] = -0.125*(xL - 1)*(yL + 1)*(zL + 1);
        N[7] = 0.125*(xL - 1)*(yL - 1)*(zL + 1);

    }//função de forma

    public void derivada(double xL,double yL, double zL) { //Matriz de derivadas natural da função de forma-Esse é para o elmento local

        this.dN = new double[nVertices][3];

        // Row i holds dN[i]/dXi, dN[i]/dEta, dN[i]/dZeta; the new array on each call means any
        // reference taken from getDerivada earlier keeps the old values.
        dN[0][0] = 0.125 * (yL - 1) * (zL - 1);
        dN[0][1] = 0.125 * (xL + 1) * (zL - 1);
        dN[0][2] = 0.125 * (xL + 1) * (yL - 1);

        dN[1][0] = -0.125 * (yL + 1) * (zL - 1);
        dN[1][1] = -0.125 * (xL + 1) * (zL - 1);
        dN[1][2] = -0.125 * (xL + 1) * (yL + 1);

        dN[2][0] = 0.125 * (yL + 1) * (zL - 1);
        dN[2][1] = 0.125 * (xL - 1) * (zL - 1);
        dN[2][2] = 0.125 * (xL - 1) * (yL + 1);

        dN[3][0] = -0.125 * (yL - 1) * (zL - 1);
        dN[3][1] = -0.125 * (xL - 1) * (zL - 1);
        dN[3][2] = -0.125 * (xL - 1) * (yL - 1);

        dN[4][0] = -0.125 * (yL - 1) * (zL + 1);
        dN[4][1] = -0.125 * (xL + 1) * (zL + 1);
        dN[4][2] = -0.125 * (xL + 1) * (yL - 1);

        dN[5][0] = 0.125 * (yL + 1) * (zL + 1);
        dN[5][1] = 0.125 * (xL + 1) * (zL + 1);
        dN[5][2] = 0.125 * (xL + 1) * (yL + 1);

        dN[6][0] = -0.125 * (yL + 1) * (zL + 1);
        dN[6][1] = -0.125 * (xL - 1) * (zL + 1);
        dN[6][2] = -0.125 * (xL - 1) * (yL + 1);

        dN[7][0] = 0.125 * (yL - 1) * (zL + 1);
        dN[7][1] = 0.125 * (xL - 1) * (zL + 1);
        dN[7][2] = 0.125 * (xL - 1) * (yL - 1);

    }//derivada

    public void protoMatrizK() { // ProtoMatriz de rigidez do elemento para sqr integrados

        // Exemplo: dados o elemento e os coeficientes de Lamé, a matrizK é função da interpolação, da geometria e da Material
        // K = Inf(K) = Inf(B^T * elasticidade * B * Jac)dXi dEta dZeta, ou seja,
        // a matriz de rigidez depende das propriedades físicas implementadas na matriz D (elasticidade) e da interpolação da função
        // através da matriz de deformação B.

        //protoMatriz ---- B^T * elasticidadeaux * B * Jac
        // B^T * elasticidadeaux * B ----> matrizTransposta * matrizGrande
        // como não estamos "fazendo" a matriz do elemento(B's) então não podemos calcular o elemento exatamente - quadratura de gauss

        for (int i = 0; i < nVertices; i++) { // número de nós

            for (int k = 0; k < 3; k++) { // referente ao número de direções que o elemento terá contribuição de rigidez

                for (int j = 0; j < nVertices; j++) { // número de nós devido a colunas também

                    for (int l = 0; l < 3; l++) { // referente ao número de direções que o elemento terá contribuição de rigidez

                        // Row 3*i+k, column 3*j+l is direction k of node i against direction l of
                        // node j; node 2 in z is index 8. Every entry is assigned on each call, so
                        // K needs no zeroing.
                        if (l == 0 && k == 0) {
                            // Isotropic Lamé form: a normal block has lambda+2mu on its own
                            // direction and mu on the other two; a mixed block has lambda and mu
                            // with the two derivative directions swapped.
                            K[3 * i + k][3 * j + l] = (lambda + 2 * mu) * (dNiDxL[i] * dNjDxL[j]) + mu * (dNiDyL[i] * dNjDyL[j] + dNiDzL[i] * dNjDzL[j]);
                        }
                        if (l == 1 && k == 0) {
                            K[3 * i + k][3 * j + l] =           lambda * (dNiDxL[i] * dNjDyL[j]) + mu * (dNiDyL[i] * dNjDxL[j]);
                        }
                        if (l == 2 && k == 0) {
                            K[3 * i + k][3 * j + l] =           lambda * (dNiDxL[i] * dNjDzL[j]) + mu * (dNiDzL[i] * dNjDxL[j]);
                        }
                        if (l == 0 && k == 1) {
                            K[3 * i + k][3 * j + l] =           lambda * (dNiDyL[i] * dNjDxL[j]) + mu * (dNiDxL[i] * dNjDyL[j]);
                        }
                        if (l == 1 && k == 1) {
                            K[3 * i + k][3 * j + l] = (lambda + 2 * mu) * (dNiDyL[i] * dNjDyL[j]) + mu * (dNiDxL[i] * dNjDxL[j] + dNiDzL[i] * dNjDzL[j]);
                        }
                        if (l == 2 && k == 1) {
                            K[3 * i + k][3 * j + l] =           lambda * (dNiDyL[i] * dNjDzL[j]) + mu * (dNiDzL[i] * dNjDyL[j]);
                        }
                        if (l == 0 && k == 2) {
                            K[3 * i + k][3 * j + l] =           lambda * (dNiDzL[i] * dNjDxL[j]) + mu * (dNiDxL[i] * dNjDzL[j]);
                        }
                        if (l == 1 && k == 2) {
                            K[3 * i + k][3 * j + l] =           lambda * (dNiDzL[i] * dNjDyL[j]) + mu * (dNiDyL[i] * dNjDzL[j]);
                        }
                        if (l == 2 && k == 2) {
                            K[3 * i + k][3 * j + l] = (lambda + 2 * mu) * (dNiDzL[i] * dNjDzL[j]) + mu * (dNiDyL[i] * dNjDyL[j] + dNiDxL[i] * dNjDxL[j]);
                        }

                    }
                }
            }
        }
    }

    public void MatrizK(){ // Matriz de rigidez

        for(int s = 0; s < xInt.length; s++){
            //Setando pontos de integração no elemento
            xInt[s] = integral3D.getDim1()[s];
            yInt[s] = integral3D.getDim2()[s];
            zInt[s] = integral3D.getDim3()[s];

            derivadaReal(xInt[s], yInt[s], zInt[s]);    // Faço a derivada real para o ponto
            // dv must be read after derivadaReal, because the determinant uses whatever Jacobian
            // the last derivadaReal call left, here the one at point s.
            double dv = determinanteJacobiano(); //Derivada real possui o jacobiano
            protoMatrizK();
            for(int i = 0; i < kInt.length; i++){
                for(int j = 0; j < kInt.length; j++){
                    // Adds this point's contribution, weighted by the point's weight and det J, so
                    // kInt is a running sum that doubles if MatrizK runs again without
                    // zeragemDasForcas first.
                    kInt[i][j] += K[i][j]*integral3D.getPeso()[s]*dv;
                }
            }
        }
    }//MatrizK

    /**
     * Needs dN from derivada at the current point; the zeroing is required because the loop below
     * accumulates.
     */
    public void jacobiano(){//Jacobiano - Ponto por ponto - O ponto por ponto esta sendo dado pela integral

        //Zerando a matriz jacobiano
        for(int i = 0; i<3;i++){
            for(int j = 0; j<3;j++){
                jacobiano[i][j] = 0.0;
            }
        }

        for(int i = 0; i < nVertices; i++){
            jacobiano[0][0] += dN[i][0]*vertice[i][0]; //dN/dXi - X
            jacobiano[0][1] += dN[i][0]*vertice[i][1]; //dN/dXi - Y
            jacobiano[0][2] += dN[i][0]*vertice[i][2]; //dN/dXi - Z

            jacobiano[1][0] += dN[i][1]*vertice[i][0]; //dN/dEta - X
            jacobiano[1][1] += dN[i][1]*vertice[i][1]; //dN/dEta - Y
            jacobiano[1][2] += dN[i][1]*vertice[i][2]; //dN/dEta - Z

            jacobiano[2][0] += dN[i][2]*vertice[i][0]; //dN/dZeta - X
            jacobiano[2][1] += dN[i][2]*vertice[i][1]; //dN/dZeta - Y
            jacobiano[2][2] += dN[i][2]*vertice[i][2]; //dN/dZeta - Z
        }//derivada em xNatural
    }//jacobiano

    /**
     * For a cube of side h whose vertices follow the natural node order, the Jacobian is (h/2)I,
     * so this returns h^3/8; reversed node ordering makes it negative.
     */
    public double determinanteJacobiano(){ // Determinante do Jacobiano - Ponto por ponto - Sarrus

        double positivo1 = jacobiano[0][0]*jacobiano[1][1]*jacobiano[2][2];
        double positivo2 = jacobiano[1][0]*jacobiano[2][1]*jacobiano[0][2];
        double positivo3 = jacobiano[0][1]*jacobiano[1][2]*jacobiano[2][0];

        double negativo1 = jacobiano[2][0]*jacobiano[1][1]*jacobiano[0][2];
        double negativo2 = jacobiano[0][0]*jacobiano[2][1]*jacobiano[1][2];
        double negativo3 = jacobiano[1][0]*jacobiano[0][1]*jacobiano[2][2];

        return positivo1 + positivo2 + positivo3 - negativo1 - negativo2 - negativo3;

    }//determinanteJacobiano

    public void jacobianoInverso() // Jacobiano Inverso - Ponto por ponto
    {
        double a = jacobiano[0][0];
        double b = jacobiano[0][1];
        double c = jacobiano[0][2];

        double d = jacobiano[1][0];
        double e = jacobiano[1][1];
        double f = jacobiano[1][2];

        double g = jacobiano[2][0];
        double h = jacobiano[2][1];
        double i = jacobiano[2][2];

        double det =  determinanteJacobiano();

        // A zero determinant, for a degenerate element, gives infinite or NaN entries here and in
        // every real derivative built from them.
        invJ[0][0] = (e*i-f*h)/det; invJ[0][1] = (c*h-b*i)/det; invJ[0][2] = (b*f-c*e)/det;
        invJ[1][0] = (f*g-d*i)/det; invJ[1][1] = (a*i-c*g)/det; invJ[1][2] = (c*d-a*f)/det;
        invJ[2][0] = (d*h-e*g)/det; invJ[2][1] = (b*g-a*h)/det; invJ[2][2] = (a*e-b*d)/det;



    }//jacobianoInverso

    public void derivadaReal(double x, double y, double z){

        // Order is fixed: derivada fills dN, jacobiano reads dN, and jacobianoInverso reads the
        // Jacobian.
        derivada(x,y,z); // Chamo essa camada do vetor da função de forma para que contemos com ela
        jacobiano();     // Passo a matriz de derivadas para a função jacobiano
        jacobianoInverso();

        // Natural derivatives map to real ones by the inverse Jacobian, dN/dx = invJ * dN/dXi,
        // since the Jacobian rows are derivatives with respect to Xi, Eta and Zeta.
        for(int i = 0; i<nVertices; i++){
            dNiDxL[i] = (dN[i][0]*invJ[0][0] + dN[i][1]*invJ[0][1] + dN[i][2]*invJ[0][2]); // dN/dXi*inv_J11 + ...
            dNiDyL[i] = (dN[i][0]*invJ[1][0] + dN[i][1]*invJ[1][1] + dN[i][2]*invJ[1][2]); // dN/dXi*inv_J21 + ...
            dNiDzL[i] = (dN[i][0]*invJ[2][0] + dN[i][1]*invJ[2][1] + dN[i][2]*invJ[2][2]); // dN/dXi*inv_J31 + ...

            // The j arrays are copies of the i arrays, so every 3x3 block of K is the transpose of
            // its mirror block and K comes out symmetric.
            dNjDxL[i] = dNiDxL[i];
            dNjDyL[i] = dNiDyL[i];
            dNjDzL[i] = dNiDzL[i];
        }

    }//function

    public void forcasSecundarias(){
        integral1D = new IntegralNumerica(1);

        // Zerando o vetor de forças para o inicio das contas
        for (int i = 0; i < forcas.length; i++){
            // forcas is cleared here but kInt is not, unlike zeragemDasForcas.
            forcas[i] = 0.0;
        }
        for(int g = 0; g < 1; g++){
            //Setando pontos de integração no elemento
            xInt[g] = integral1D.getDim1()[g] ;
            yInt[g] = integral1D.getDim2()[g] ;
            zInt[g] = integral1D.getDim3()[g] ;

            Epsilon(xInt[g],yInt[g],zInt[g]); // Calcula a deformação de cada ponto
            tensao.tensaoCorrigida(g); // Para cada ponto de gauss calculamos a tensão
            this.sigmaxx = tensao.getTensaoCorrigida()[g][0];
            this.sigmayy = tensao.getTensaoCorrigida()[g][1];
            this.sigmazz = tensao.getTensaoCorrigida()[g][2];
            this.sigmaxy = tensao.getTensaoCorrigida()[g][3];
            this.sigmaxz = tensao.getTensaoCorrigida()[g][4];
            this.sigmayz = tensao.getTensaoCorrigida()[g][5];

            // This determinant is the Jacobian left by Epsilon's call to derivadaReal at this same
            // point, so Epsilon must run before this line.
            double dv = integral1D.getPeso()[g]*determinanteJacobiano();

            // Forças internas nodais: integral de dN * sigma
            for(int i = 0; i < nVertices; i++){
                // Internal nodal forces are the integral of B^T sigma; each row is the real
                // gradient of N_i dotted with one column of the symmetric stress tensor.
                this.forcas[3*i + 0] += (dNiDxL[i]*sigmaxx + dNiDyL[i]*sigmaxy + dNiDzL[i]*sigmaxz)*dv;

                this.forcas[3*i + 1] += (dNiDxL[i]*sigmaxy + dNiDyL[i]*sigmayy + dNiDzL[i]*sigmayz)*dv;

                this.forcas[3*i + 2] += (dNiDxL[i]*sigmaxz + dNiDyL[i]*sigmayz + dNiDzL[i]*sigmazz)*dv;
            }
        }
    }

    public void Epsilon(double xL, double yL, double zL){

        // This also refreshes the element's Jacobian and real derivatives for (xL, yL, zL) as a
        // side effect.
        double[][] dN = getDerivadaReal(xL,yL,zL);
        double[] coeficientes = Principal.getDeformacaoPlastica().getDeslocamentoAcumulado(); // Vetor de deslocamentos total

        //Criar um vetor de coeficiente local
        double[] coeficienteLocal = new double[getDimensao()];
        for (int i = 0; i < Principal.getMatriz().getElemento()[iEl].getDimensao(); i++){
            // The local vector is ordered u, v, w per node, matching the 3*j+0..2 offsets below
            // and the 24 entries of direcaoGlobal.
            coeficienteLocal[i] = coeficientes[Principal.getMatriz().getElemento()[iEl].getDirecaoGlobal()[i]];
        }

        this.eps = new double [6];
        this.epsDev = new double [6];

        for( int i = 0; i < 6; i++){
            eps[i] = 0;
            epsDev[i] = 0;
        }

        for(int j = 0; j< dN.length; j++) { // Derivada estando calculada
            eps[0] += coeficienteLocal[3 * j + 0] * dN[j][0]; // ex = Coeficiente*dN/dXi
            eps[1] += coeficienteLocal[3 * j + 1] * dN[j][1]; // ey = Coeficiente*dN/dYi
            eps[2] += coeficienteLocal[3 * j + 2] * dN[j][2]; // ez = Coeficiente*dN/dZi

            // Shear terms are halved, so eps[3..5] are tensor components, not engineering shear
            // strains.
            eps[3] += (coeficienteLocal[3 * j + 1] * dN[j][0] + coeficienteLocal[3 * j + 0] * dN[j][1]) / 2.0; // exy = (vi*dN/dXi + ui*dN/dYi)/2
            eps[4] += (coeficienteLocal[3 * j + 2] * dN[j][0] + coeficienteLocal[3 * j + 0] * dN[j][2]) / 2.0; // exz = (wi*dN/dXi + ui*dN/dZi)/2
            eps[5] += (coeficienteLocal[3 * j + 2] * dN[j][1] + coeficienteLocal[3 * j + 1] * dN[j][2]) / 2.0; // eyz = (wi*dN/dYi + vi*dN/dZi)/2
        }

        // Volumetric part; with eps = (3,0,0,...) the trace is 3 and the deviator is (2,-1,-1),
        // whose trace is always zero.
        double traco = eps[0] + eps[1] + eps[2];

        // Tensor Desviador
        epsDev[0] = eps[0] - traco/3;
        epsDev[1] = eps[1] - traco/3;
        epsDev[2] = eps[2] - traco/3;
        epsDev[3] = eps[3];
        epsDev[4] = eps[4];
        epsDev[5] = eps[5];
    }

    public double[][] getDerivadaReal(double x, double y, double z){
        double [][] dNReal = new double [nVertices][3];

        derivadaReal(x,y,z); //derivada real no ponto
        for(int i = 0; i < nVertices; i++){
            dNReal[i][0] = dNiDxL[i];
            dNReal[i][1] = dNiDyL[i];
            dNReal[i][2] = dNiDzL[i];
        }

        return dNReal;
    }

    // -------------------------------------------------------------------------------------------------------------------------------------//
    public void   setConectividades(int numeroDoElemento){ //Conectividades globais no elemento
        // Fixed at 8 nodes with 3 degrees of freedom each, so direcaoGlobal, K and kInt all have
        // 24 entries per dimension.
        this.nVertices = 8;
        this.numeroGlobal = new int[nVertices];
        this.direcaoGlobal = new int [3*nVertices]; // 3GLs por nó


        for(int v = 0; v <nVertices; v++){
            this.numeroGlobal[v] = Principal.getMalha().getConectividade()[numeroDoElemento][v];
        }

        for(int d = 0; d < 3*nVertices; d++)
        {
            this.direcaoGlobal[d] = Principal.getMalha().getDirecoes()[numeroDoElemento][d];
        }

    }//conctividades

    public void setCoordenadas(){
        for(int v = 0; v <nVertices; v++){
            for(int dir = 0; dir<3; dir++)
                this.vertice[v][dir] = Principal.getMalha().getCoordenadasNos()[numeroGlobal[v]][dir];
        }
    }//functionSetCoordenadas

    // -------------------------------------------------------------------------------------------------------------------------------------//

    public double[]getDeformacaoElemento(){return this.eps;}
    public double[]getDeformacaoDevElemento(){return this.epsDev;}
    /**
     * eps is null until Epsilon runs, so calling this earlier throws NullPointerException.
     */
    public double getTracoDef(){return eps[0] + eps[1] + eps[2];}

    public int [] getNumeroGlobal(){ return this.numeroGlobal;} // número global dos nós do elemento

    public int[] getDirecaoGlobal(){return this.direcaoGlobal;}

    /**
     * Returns the internal array itself, so callers that change it change this element's forces.
     */
    public double[] getForcas(){return this.forcas;

    }
    public double[][] getTensoes(){return this.tensao.getTensaoCorrigida();}
    public int getDimInt(){return this.integral3D.getDim1().length;}

    public double[][] getProtoMatriz(){return this.K;}
    /**
     * Also the internal array, holding the sum over every MatrizK call since the last
     * zeragemDasForcas.
     */
    public double[][] getMatrizK(){return this.kInt;}
    public int getDimensao(){return 3*this.nVertices;}

    public Tensoes getTensao(){return this.tensao;}

    public double[][] getVertices(){ return this.vertice;}

    public double[] getN(){return this.N;}

    public double[][] getDerivada(){return this.dN;}

    // -------------------------------------------------------------------------------------------------------------------------------------//
}//class
